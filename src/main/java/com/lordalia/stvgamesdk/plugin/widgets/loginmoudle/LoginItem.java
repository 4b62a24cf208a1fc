/*
 * Abstract base for a login option tile built on a percent relative layout; subclasses supply the
 * icon, the title and the two hint behaviours, and the constructors pass straight to the parent
 * layout.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public abstract class LoginItem extends PercentRelativeLayout {

    public LoginItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setIcon(int resId);

    public abstract void setTitle(String title);

    public abstract void showLoginHint();

    public abstract void showVisitorHint();
}
