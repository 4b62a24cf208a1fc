/*
 * Declares a chainable fragment transaction: add, replace, remove, hide and show each return the
 * transaction. In the implementation shown, the queued steps take effect only when commit runs
 * them.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

public abstract class YTSFragmentTransaction {
    public abstract YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment);

    public abstract YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment, boolean requestFocus);

    public abstract YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment, String tag);

    public abstract YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment, String tag, boolean requestFocus);

    public abstract YTSFragmentTransaction replace(ViewGroup root, YTSFragment fragment);

    public abstract YTSFragmentTransaction remove(YTSFragment fragment);

    public abstract YTSFragmentTransaction hide(YTSFragment fragment);

    public abstract YTSFragmentTransaction show(YTSFragment fragment, boolean requestFocus);

    public abstract YTSFragmentTransaction show(YTSFragment fragment);

    public abstract YTSFragmentTransaction addToBackStack(@Nullable String name);

    /**
     * The implementation shown returns 0 after running every queued step.
     */
    public abstract int commit();
}
