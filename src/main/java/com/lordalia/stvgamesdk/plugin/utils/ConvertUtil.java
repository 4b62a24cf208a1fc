/*
 * Turns each character of a string into a decimal number and joins the numbers into one string.
 */
package com.lordalia.stvgamesdk.plugin.utils;

public class ConvertUtil {
    /**
     * 将字符逐个转为数字：小写字母减86，大写字母减24，其他字符加22
     */
    public static String convert2Num(String EE) {
        // Null or empty input is returned unchanged. Numbers are joined with no separator: "aB1"
        // gives 11 (97-86), 42 (66-24) and 71 (49+22), so the result is "114271".
        StringBuffer buffer = new StringBuffer();
        if (EE != null && !"".equals(EE)) {
            char[] chars = EE.toCharArray();
            for (int c : chars) {
                String str = String.valueOf((char) c);
                if (str.matches("[a-z]")) {
                    int num = c - 86;
                    buffer.append(num).toString();
                } else if (str.matches("[A-Z]")) {
                    int num = c - 24;
                    buffer.append(num).toString();
                } else {
                    c+=22;
                    buffer.append(c).toString();
                }
            }
            return buffer.toString();
        }
        return EE;
    }

}
