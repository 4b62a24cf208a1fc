package com.lordalia.stvgamesdk.plugin.utils;

public class Text {

    /**
     * Prints Android string resource lines for sizes 30 to 60 as percentages of 1920, then of
     * 1080. For i = 30, the first loop gives 30/1920*100 = 1.5625, printed as 1.563.
     */
    public static void main(String[] args) {

        for (int i = 30; i <= 60; i++) {
            StringBuffer stringBuffer = new StringBuffer();
            // String.format uses the default locale, so the decimal separator may not be a dot.
            double p = Double.valueOf(i) / Double.valueOf(1920) * 100;

            stringBuffer.append("<string name=\"ts" + i + "sw\">").append(String.format("%.3f", p)).append("%sw</string>");
            System.out.println(stringBuffer.toString());

        }

        for (int i = 30; i <= 60; i++) {
            StringBuffer stringBuffer = new StringBuffer();
            double p = Double.valueOf(i) / Double.valueOf(1080) * 100;

            stringBuffer.append("<string name=\"ts" + i + "sh\">").append(String.format("%.3f", p)).append("%sh</string>");
            System.out.println(stringBuffer.toString());

        }
    }

}
