/*
 * Gives a Button a solid, state-dependent background made of CircleArcRectangleShape fills: yellow
 * while pressed, a darker green when neither pressed nor focused, and a lighter green when focused
 * but not pressed. The constructor installs the StateListDrawable built by getBackgroundShape,
 * which replaces any background set through XML attributes.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CircleRectButton extends Button {

    public CircleRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(getBackgroundShape());
    }

    /**
     * StateListDrawable uses the first entry whose state spec matches, so the pressed entry is
     * added first and wins over both others. A negated attribute such as -state_pressed means that
     * state must be absent. The normal and focused specs differ only in the sign of state_focused,
     * so they can never both match, and their order does not matter.
     */
    private StateListDrawable getBackgroundShape() {
        StateListDrawable drawablesLayer = new StateListDrawable();
        int[] pressedState = new int[]{android.R.attr.state_pressed};
        CircleArcRectangleShape circleArcRectangleShape = new CircleArcRectangleShape();
        ShapeDrawable pressedDrawable = new ShapeDrawable(circleArcRectangleShape);
        pressedDrawable.getPaint().setColor(Color.YELLOW);
        pressedDrawable.getPaint().setStyle(Paint.Style.FILL);

        int[] normalState = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
        CircleArcRectangleShape circleArcRectangleShape2 = new CircleArcRectangleShape();
        ShapeDrawable normalDrawable = new ShapeDrawable(circleArcRectangleShape2);
        normalDrawable.getPaint().setColor(Color.parseColor("#497a22"));
        normalDrawable.getPaint().setStyle(Paint.Style.FILL);

        int[] focusedState = new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused};
        CircleArcRectangleShape circleArcRectangleShape3 = new CircleArcRectangleShape();
        ShapeDrawable focusedDrawable = new ShapeDrawable(circleArcRectangleShape3);
        focusedDrawable.getPaint().setColor(Color.parseColor("#6fb538"));
        focusedDrawable.getPaint().setStyle(Paint.Style.FILL);
        drawablesLayer.addState(pressedState, pressedDrawable);
        drawablesLayer.addState(normalState, normalDrawable);
        drawablesLayer.addState(focusedState, focusedDrawable);
        return drawablesLayer;
    }

}
