/*
 * String helpers that treat the literal text "null" as empty and mask parts of a string with
 * asterisks for display.
 */
package com.lordalia.stvgamesdk.plugin.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        // Unlike StringLength.isNull, no trimming is done, so "  " and " null" count as non-empty.
        if (str == null || str.length() == 0 || "null".equals(str)) {
            return true;
        } else {
            return false;
        }
    }
    //省略超过长度的字符
    public static String addEllipsisToString(int maxlength, String str) {
        String endString = "...";
        String returnString = "";
        if (isEmpty(str)||maxlength <= 0) {
            return returnString;
        }
        // maxlength counts only the kept characters, so the result can be three characters longer:
        // maxlength 5 on "abcdefg" gives "abcde...".
        if (str.length() > maxlength) {
            returnString = str.substring(0, maxlength) + endString;
        } else {
            returnString = str;
        }
        return returnString;
    }

    /**
     *
     * @param srcString  要替换的源字符串
     * @param startIndex 开始替换的位子
     * @param stopIndex  结束的位子
     */
    public static String getStarString(String srcString,int startIndex,int stopIndex){
        // Masks the half-open range [startIndex, stopIndex). Since stopIndex must be below the
        // length, the last character is never masked. For "12345678", 2, 5 the result is
        // "12***678". Any out-of-range or empty range returns the input unchanged.
        if(startIndex>=srcString.length()||startIndex<0) return srcString;
        if(stopIndex>=srcString.length()||stopIndex<0) return srcString;
        if(startIndex>=stopIndex) return srcString;
        String starSting="";

        for(int i=startIndex;i<stopIndex;i++){
            starSting+="*";
        }
        return srcString.substring(0,startIndex)+starSting+srcString.substring(stopIndex,srcString.length());
    }

    /**
     *
     * @param srcString  要替换的源字符串
     * @param startIndex 开始保留的位子
     * @param endIndex  结束保留的位子
     */
    public static String getStarString2(String srcString,int startIndex,int endIndex){
        // Here the two ints are counts kept at the front and at the back, and the number of stars
        // equals the hidden middle. For example, "12341234", 3, 3 gives "123**234".
        if(startIndex>=srcString.length()||startIndex<0) return srcString;
        if(endIndex>=srcString.length()||endIndex<0) return srcString;
        if(startIndex+endIndex>=srcString.length()) return srcString;
        String starSting="";

        for(int i=0;i<srcString.length()-startIndex-endIndex;i++){
            starSting+="*";
        }
        return srcString.substring(0,startIndex)+starSting+srcString.substring(srcString.length()-endIndex,srcString.length());
    }

    /**
     *
     * @param srcString  要替换的源字符串
     * @param startIndex 开始保留的位子
     * @param endIndex  结束保留的位子
     */
    public static String getStarString3(String srcString,int startIndex,int endIndex){
        // Uses the same guards as getStarString2, but the middle always becomes exactly four stars
        // whatever its length, so main prints "123****234". If building the string throws, an
        // empty string is returned.
        if(startIndex>=srcString.length()||startIndex<0) return srcString;
        if(endIndex>=srcString.length()||endIndex<0) return srcString;
        if(startIndex+endIndex>=srcString.length()) return srcString;
        String starSting="";
        try {
            starSting = new StringBuffer().append(srcString.substring(0,startIndex)).append("****").append(srcString.substring(srcString.length()-endIndex,srcString.length())).toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return starSting;
    }

    public static void main(String[] args){
        System.out.println(StringUtils.getStarString3("12341234",3,3));

    }


}
