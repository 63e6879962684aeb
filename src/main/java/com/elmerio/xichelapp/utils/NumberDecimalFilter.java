/*
 * Supplies one shared InputFilter for text fields that blocks further typing once the current text
 * already has a digit after its decimal point.
 */
package com.elmerio.xichelapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

//限制EditView输入的小数点后位数
public class NumberDecimalFilter {
    private static NumberDecimalFilter numberDecimalFilter;
    private final int DECIMAL_DIGITS = 1;
    private  InputFilter inputFilter;
    public NumberDecimalFilter() {
    }

    /**
     * Lazily creates a single shared instance; the synchronized method keeps two threads from each
     * creating one.
     */
    public static synchronized NumberDecimalFilter getNumberDecimalFilter() {
        if (numberDecimalFilter == null) {
            synchronized (GoodsSelectList.class) {
                numberDecimalFilter = new NumberDecimalFilter();
            }
        }
        return numberDecimalFilter;
    }

    public  InputFilter getInputFilter(){
        if(inputFilter== null)
            setInputFilter(InputFilter());
        return inputFilter;
    }

    public void setInputFilter(InputFilter filter){
        this.inputFilter = filter;
    }
    //小数位数过滤器
    private InputFilter InputFilter() {
         return new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is a deletion, so it is accepted unchanged.
                if ("".equals(source.toString())) {
                    return null;
                }
                String dTex = dest.toString();
                String[] split = dTex.split("\\.");
                // Example: for dest "3.5" the fraction length is 1, so typing "7" returns the
                // source cut to zero characters and the key is rejected. For dest "3." split
                // yields one part because the trailing empty piece is dropped, so one digit is
                // still accepted.
                if (split.length > 1) {

                    int length = split[1].length();
                    int i = (length + 1) - 1;
                    if (i > 0) {
                        return source.subSequence(start, end - i);
                    }
                }
                return null;
            }
        };
    }
}
