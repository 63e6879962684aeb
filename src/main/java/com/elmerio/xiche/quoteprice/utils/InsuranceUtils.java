/*
 * Turns an Insurance record into a one-line Chinese summary of the chosen coverages, and provides
 * the number formatting it uses. getInsuranceString checks each coverage field in turn and appends
 * a label joined by "、", with amounts formatted by intToString or getIntFloat. It merges the
 * per-person mental damage, off-list drug and deductible fields into grouped entries. getIntFloat
 * depends on getRoundFloat for truncation to two decimals, and every method is static with no
 * shared state.
 */
package com.elmerio.xiche.quoteprice.utils;

import com.elmerio.xiche.base.entity.Insurance;

import java.math.BigDecimal;

public class InsuranceUtils {
    /**
     * Expects a non-null Insurance, since every getter is called on it directly. A field equal to
     * zero counts as not chosen, the order of checks fixes the order of items, and the result is
     * empty when every field is zero.
     */
    public static String getInsuranceString(Insurance mInsurance) {
        // Left empty when compulsory insurance is off, so the first appended item then begins with
        // a "、" that is removed before returning.
        String tax = "";
        //交强险
        if (mInsurance.getForce_tax() == 0) {

        } else {
            tax = "交强、车船税";
        }
        if (mInsurance.getSanzhe() == 0) {

        } else {
            // For example, a third-party amount of 1000000 appends "、三者(100万)".
            tax += "、三者(" + intToString(mInsurance.getSanzhe()) + ")";
        }

        if (mInsurance.getChesun() == 0) {

        } else {
            tax += "、车损";
        }

        if (mInsurance.getSiji() == 0) {

        } else {
            tax += "、司机(" + intToString(mInsurance.getSiji()) + ")";
        }

        if (mInsurance.getChengke() == 0) {

        } else {
            tax += "、乘客(" + intToString(mInsurance.getChengke()) + "/座)";
        }

        if (mInsurance.getDaoqiang() == 0) {

        } else {
            tax += "、盗抢";
        }

        if (mInsurance.getSheshui() == 0) {

        } else {
            tax += "、涉水";
        }

        if (mInsurance.getZiran() == 0) {

        } else {
            tax += "、自燃";
        }

        if (mInsurance.getHuahen() == 0) {

        } else {
            tax += "、划痕(" + intToString(mInsurance.getHuahen()) + ")";
        }

        if (mInsurance.getHcsanfangteyue() == 0) {

        } else {
            tax += "、三方特约";
        }

        if (mInsurance.getHcjingshensunshi() == 0) {

        } else {
            tax += "、精神损失(" + intToString(mInsurance.getHcjingshensunshi()) + ")";
        }

        if (mInsurance.getBujimianpei() == 0) {

        } else {
            tax += "、不计免赔";
        }

        if (mInsurance.getXiulifeiyongbuchang() == 0) {

        } else {
            // Days are printed as stored and the daily price through getIntFloat, so 5 days at 100
            // yields "、维修期间补偿(5天 *  ￥100.00)".
            tax += "、维修期间补偿(" + mInsurance.getXiulifeiyongbuchang_days() + "天 *  ￥" + getIntFloat(mInsurance.getXiulifeiyongbuchang_price()) + ")";
        }

        if (mInsurance.getZengzhijiuyuan() == 0) {

        } else {
            tax += "、道路救援（" + mInsurance.getZengzhijiuyuan() + "次）";
        }

        if (mInsurance.getZengzhidaijia() == 0) {

        } else {
            tax += "、代驾服务（" + mInsurance.getZengzhidaijia() + "次）";
        }

        if (mInsurance.getZengzhisongjian() == 0) {

        } else {
            tax += "、代为送检（" + mInsurance.getZengzhisongjian() + "次）";
        }

        if (mInsurance.getChelun() == 0) {

        } else {
            tax += "、车轮单独损失（" + intToString(mInsurance.getChelun()) + "）";
        }

        if (mInsurance.getFadongjiteyue() == 0) {

        } else {
            tax += "、发动机涉水除外特约险";
        }

        if (mInsurance.getJiejiarifanbei() == 0) {

        } else {
            tax += "、节假日限额翻倍";
        }

        //精神损失
        int jingShenSanZheOrSiJi = Math.max(mInsurance.getJingshensanzhe(), mInsurance.getJingshensiji());
        int jingShen = Math.max(mInsurance.getJingshenchengke(), jingShenSanZheOrSiJi);
        String msg = "";

        // k counts the chosen persons: the first one opens the bracket and later ones are joined
        // with "、". With only driver 50000 and passenger 20000, the entry becomes "、精神损失（司机、乘客
        // ￥5万）", and with none chosen it is not appended.
        int k = 0;
        if (mInsurance.getJingshensanzhe() != 0) {
            msg = "、精神损失（三者";
            k++;
        } else {
            msg = "、精神损失";
        }
        if (mInsurance.getJingshensiji() != 0) {
            if (k > 0) {
                msg += "、司机";
            } else {
                msg += "（司机";
            }
            k++;
        }

        if (mInsurance.getJingshenchengke() != 0) {
            if (k > 0) {
                msg += "、乘客";
            } else {
                msg += "（乘客";
            }
            k++;
        }
        if (k > 0) {
            msg = msg + " ￥" + intToString(jingShen) + "）";
            tax += msg;
        }

        // Off-list drug coverage follows the same grouping, with g as the counter and the largest
        // of the three amounts shown.
        int max = Math.max(mInsurance.getYongyaosanzhe(), mInsurance.getYongyaosiji());
        int maxYongYao = Math.max(max, mInsurance.getYongyaochengke());
        int g = 0;
        if (mInsurance.getYongyaosanzhe() == 0) {
            msg = "、医保外用药";
        } else {
            msg = "、医保外用药（三者";
            g++;
        }

        if (mInsurance.getYongyaosiji() == 0) {

        } else {
            if (g > 0) {
                msg += "、司机";
            } else {
                msg += "（司机";
            }
            g++;
        }

        if (mInsurance.getYongyaochengke() == 0) {

        } else {
            if (g > 0) {
                msg += "、乘客";
            } else {
                msg += "（乘客";
            }
            g++;
        }
        if (g > 0) {
            msg += " ￥" + intToString(maxYongYao) + "）";
            tax += msg;
        }

        // g is reset because it still holds the drug count. Deductible rates are printed raw as a
        // percentage, not through intToString, so car damage 10 and third party 20 give
        // "、绝对免赔率（车损、三者 20%）".
        g = 0;
        int mianPei = Math.max(mInsurance.getMianpeichesun(), mInsurance.getMianpeisanzhe());
        int mianPeiSiJi = Math.max(mInsurance.getMianpeisiji(), mianPei);

        int mianPeiMax = Math.max(mInsurance.getMianpeichengke(), mianPeiSiJi);

        if (mInsurance.getMianpeichesun() == 0) {
            msg = "、绝对免赔率";
        } else {
            msg = "、绝对免赔率（车损";
            g++;
        }

        if (mInsurance.getMianpeisanzhe() == 0) {

        } else {
            if (g > 0) {
                msg += "、三者";
            } else {
                msg += "（三者";
            }
            g++;
        }

        if (mInsurance.getMianpeisiji() == 0) {

        } else {
            if (g > 0) {
                msg += "、司机";
            } else {
                msg += "（司机";
            }
            g++;
        }

        if (mInsurance.getMianpeichengke() == 0) {

        } else {
            if (g > 0) {
                msg += "、乘客";
            } else {
                msg += "（乘客";
            }
            g++;
        }
        if (g > 0) {
            msg += " " + mianPeiMax + "%）";
            tax += msg;
        }
        if (mInsurance.getZengzhianjian() == 0) {

        } else {
            tax += "、车辆安全安检（" + intToString(mInsurance.getZengzhianjian()) + "次)";
        }

        if (mInsurance.getJia_yi_xian() == 0) {

        } else {
            tax += "、驾意险（" + mInsurance.getJia_yi_xian() + "元/座）";
        }

        try {
            // Drops the leading separator that remains when compulsory insurance was not chosen.
            if (tax.startsWith("、")) {
                tax = tax.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tax;

    }



    /**
     * Shortens amounts of 10000 or more into units of 万: 50000 gives "5万", and 15000 gives "1.5万"
     * through the double division. 12345, and anything below 10000 including negatives, comes back
     * as plain digits.
     */
    public static String intToString(int price) {
        if (price >= 10000) {
            if (price % 10000 == 0) {//整除
                price /= 10000;
                return price + "万";
            } else {
                if (price % 1000 == 0) {
                    double ss = price;
                    ss /= 10000;
                    return ss + "万";
                } else {

                    return price + "";
                }
            }
        } else {
            return price + "";
        }
    }

    /**
     * Formats a price with two decimals. Whole values get ".00" appended, and others are truncated
     * by getRoundFloat and padded when one decimal digit remains, so 12.5 becomes "12.50" and
     * 3.14159 becomes "3.14".
     */
    public static String getIntFloat(float f) {
        int g = (int) f;
        if (g == f) {
            return g + ".00";
        } else {
            String s = getRoundFloat(f) + "";
            String[] split = s.split("\\.");
            if (split != null && split.length > 1 && split[1].length() == 1) {
                return s + "0";
            }
            return s;
        }
    }

    public static float getRoundFloat(float f) {
        double dd = f;
        // Positive values below 0.01 become 0.01. The second check can only match zero, because
        // any positive value under 0.001 already met the first.
        if (dd < 0.01 && f > 0) {
            return 0.01f;
        } else if (dd < 0.001 && f >= 0) {
            return 0;
        }

        String s = f + "";
        String[] split = s.split("\\.");
        // Only values whose decimal string has more than two digits are cut. ROUND_DOWN makes
        // 2.678 become 2.67 rather than 2.68, and shorter values return unchanged.
        if (split != null && split.length > 1 && split[1].length() > 2) {
            BigDecimal bigDecimal = new BigDecimal(dd);
            return bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
        }
        return f;
    }
}
