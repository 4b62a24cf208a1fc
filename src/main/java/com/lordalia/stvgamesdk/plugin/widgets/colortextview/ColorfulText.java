package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

/**
 * One segment of a ColorfulTextView: its text and the color it is shown in (an ARGB int).
 */
public class ColorfulText {
    private String text;
    private int color;

    public ColorfulText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
