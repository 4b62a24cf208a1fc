/*
 * Formats numeric strings and doubles as money text using DecimalFormat patterns in the default
 * locale.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 钱数工具类
 */
public class MoneyFormat {
    /**
     * 将数值型的数字格式化成带逗号分隔的,可以在value为整型比如 8 double 型比如 8.2
     *
     * @param precision 精确到小数点后几位
     */
    public static String insertComma(String value, int precision) {
        if (value == null || value.length() < 1) {
            return "";
        }
        // Non-numeric text makes parseDouble throw NumberFormatException, which is not caught
        // here.
        double d = Double.parseDouble(value);
        NumberFormat nf=null;
        // With precision 0, "1234567.8" becomes "1,234,568", since the pattern rounds half-even.
        if(precision==0){//不显示小数点后的0
            nf = new DecimalFormat("###,###");
        }else{
            StringBuffer sb=new StringBuffer();
            sb.append("#." );
            for(int i=0;i<precision;i++){
                sb.append("#");
            }
            // For precision 2 the pattern is "#.##", which has no grouping, so "1234.5" gives
            // "1234.5" and trailing zeros are dropped.
            nf = new DecimalFormat(sb.toString());
        }

        return nf.format(d);
    }

    public static String formatMoney(String value)
    {
        double amount = 0;
        if(value == null || value.length() < 1){
            // Empty or null input formats as zero.
            value =  "0.00";
        }
        amount = Double.valueOf(value);
        return formatMoney(amount);
    }

    public static String formatMoney(double value)
    {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        // Always gives two decimals; for example, 3.456 gives "3.46" in a locale that uses a dot.
        df.applyPattern("0.00");// 将格式应用于格式化器
        return df.format(value);
    }

    public static String formatMoney(double value, String format)
    {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        df.applyPattern(format);
        return df.format(value);
    }

    public static int formatDouble(double d){
        // Rounds to the nearest cent: 0.29 * 100 is 28.999999999999996, which gives 29.
        return (int)Math.round(d*100);
    }
}
