package com.elmerio.xichelapp.utils.print;

import android.content.Context;
import android.graphics.Bitmap;

import com.elmerio.xichelapp.utils.LogUtil;

/**
 * Stand-in for the built-in receipt printer of Sunmi terminals (reached through the terminal's
 * printer service, which is not part of this build): it keeps the current alignment and writes
 * what would be printed to the app's log, so the printing code runs through.
 */
public class AidlUtil {
    private static final AidlUtil INSTANCE = new AidlUtil();
    private Context context;
    private int alignment;

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return INSTANCE;
    }

    public void connectPrinterService(Context context) {
        this.context = context.getApplicationContext();
        LogUtil.d("printer", "printer service connected (stand-in)");
    }

    /** 0 left, 1 centre, 2 right. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void printText(String content, float size, boolean isBold, boolean isUnderLine) {
        LogUtil.d("printer", "[align " + alignment + ", size " + size + (isBold ? ", bold" : "")
                + (isUnderLine ? ", underline" : "") + "] " + content);
    }

    public void printLine(int lines) {
        LogUtil.d("printer", "[feed " + lines + " lines]");
    }

    public void printBitmap(Bitmap bitmap) {
        LogUtil.d("printer", "[bitmap " + (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight()) + "]");
    }
}
