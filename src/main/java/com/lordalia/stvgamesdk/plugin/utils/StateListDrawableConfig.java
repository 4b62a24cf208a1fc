/*
 * Builds a three-state background drawable for views. The Builder collects background and border
 * colours for the pressed, focused and normal states, plus a border width. build passes them to
 * the private constructor, which creates the StateListDrawable at once. getStateListDrawable then
 * returns that same instance on every call, so views sharing one config share one drawable object.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

public class StateListDrawableConfig {

    private int bgPressedColor;
    private int bgFocusedColor;
    private int bgNormalColor;

    private int borderPressedColor;
    private int borderFocusedColor;
    private int borderNormalColor;

    private int borderWidth = 0;

    private StateListDrawable stateListDrawable;
    private Context context;

    private StateListDrawableConfig(Builder builder) {
        this.bgPressedColor = builder.bgPressedColor;
        this.bgFocusedColor = builder.bgFocusedColor;
        this.bgNormalColor = builder.bgNormalColor;
        this.borderPressedColor = builder.borderPressedColor;
        this.borderFocusedColor = builder.borderFocusedColor;
        this.borderNormalColor = builder.borderNormalColor;
        this.borderWidth = builder.borderWidth;
        this.context = builder.context;
        this.stateListDrawable = new StateListDrawable();
        // The corner radius passed to each state drawable is borderWidth scaled through
        // DisplayHelper.getSizeByMinWidth, whereas the stroke width argument is the unscaled
        // borderWidth.
        int radius = DisplayHelper.getInstance(context).getSizeByMinWidth(borderWidth);

        // StateListDrawable uses the first state set that matches, so order matters. Pressed wins
        // even when the view is also focused, and the focused entry also demands not-pressed. The
        // empty set matches any state, so it must stay last or it would hide the other two.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                SelectorUtil.getDrawable(radius, bgPressedColor, borderWidth, borderPressedColor));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused},
                SelectorUtil.getDrawable(radius, bgFocusedColor, borderWidth, borderFocusedColor));
        stateListDrawable.addState(new int[]{},
                SelectorUtil.getDrawable(radius, bgNormalColor, borderWidth, borderNormalColor));
    }

    public StateListDrawable getStateListDrawable(){
        return stateListDrawable;
    }

    /**
     * Colours left unset stay at 0, which Android reads as fully transparent, and borderWidth
     * defaults to 0. Each setter overwrites earlier values, so the last call for a state wins.
     */
    public static class Builder{

        private int bgPressedColor;
        private int bgFocusedColor;
        private int bgNormalColor;

        private int borderPressedColor;
        private int borderFocusedColor;
        private int borderNormalColor;

        private int borderWidth = 0;
        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public Builder bgPressedColor(int bgPressedColor){
            this.bgPressedColor = bgPressedColor;
            return this;
        }

        public Builder bgFocusedColor(int bgFocusedColor){
            this.bgFocusedColor = bgFocusedColor;
            return this;
        }

        public Builder bgNormalColor(int bgNormalColor){
            this.bgNormalColor = bgNormalColor;
            return this;
        }

        public Builder borderPressedColor(int borderPressedColor){
            this.borderPressedColor = borderPressedColor;
            return this;
        }

        public Builder borderFocusedColor(int borderFocusedColor){
            this.borderFocusedColor = borderFocusedColor;
            return this;
        }

        public Builder borderNormalColor(int borderNormalColor){
            this.borderNormalColor = borderNormalColor;
            return this;
        }

        public Builder borderWidth(int borderWidth){
            this.borderWidth = borderWidth;
            return this;
        }

        /**
         * The argument order is normal, pressed, focused, which differs from the order of the
         * fields. For example, bg(white, grey, blue) gives grey only while the view is pressed.
         */
        public Builder bg(int bgNormalColor, int bgPressedColor, int bgFocusedColor){
            this.bgNormalColor = bgNormalColor;
            this.bgPressedColor = bgPressedColor;
            this.bgFocusedColor = bgFocusedColor;
            return this;
        }

        public Builder border(int borderNormalColor, int borderPressedColor, int borderFocusedColor){
            this.borderNormalColor = borderNormalColor;
            this.borderPressedColor = borderPressedColor;
            this.borderFocusedColor = borderFocusedColor;
            return this;
        }

        /**
         * Uses one colour for all three background states, so the background no longer changes
         * with the pressed or focused state.
         */
        public Builder bg(int color){
            this.bgNormalColor = color;
            this.bgPressedColor = color;
            this.bgFocusedColor = color;
            return this;
        }

        public Builder border(int color){
            this.borderNormalColor = color;
            this.borderPressedColor = color;
            this.borderFocusedColor = color;
            return this;
        }

        public StateListDrawableConfig build(){
            return new StateListDrawableConfig(this);
        }

    }
}
