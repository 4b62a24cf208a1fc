/*
 * Contract a host implements so a step fragment can move back or forward, jump to a given
 * fragment, or empty the back stack.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;

/**
 * Describe:帮助fragment下一步上一步，直接切换的方法
 */
public interface FragmentCallback {
    void preStep(YTSFragment last);

    void nextStep(YTSFragment next);

    void gotoYTSFragment(YTSFragment fragment);

    /**
     * 清空回退栈
     */
    void clearStack();
}
