/*
 * Keeps pages in a LinkedHashMap from page to view, in the order they were added, with the newest
 * last. Transactions built by beginTransaction receive this map and change it together with mRoot,
 * which setUp must set before show, switchNewPage or dispatchKeyEvent run. Most queries copy the
 * entries and walk them from newest to oldest. A page counts as showing when its view is VISIBLE.
 * Lifecycle calls from the parent page cascade down through onShow, onHide and onFinish.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStoreOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

public class YTSFragmentManager {
    private static final String TAG = "FragmentManager";
    private ViewGroup mRoot;
    private LinkedHashMap<YTSFragment, View> fragmentMap;
    private ViewModelStoreOwner commonStoreOwner;

    public YTSFragmentManager() {
        fragmentMap = new LinkedHashMap<>();
    }

    public void setUp(ViewGroup root) {
        mRoot = root;
    }

    public ViewGroup getRoot() {
        return mRoot;
    }

    public void setCommonStoreOwner(ViewModelStoreOwner commonStoreOwner) {
        this.commonStoreOwner = commonStoreOwner;
    }

    protected ViewModelStoreOwner getCommonStoreOwner() {
        return commonStoreOwner;
    }

    public void release() {
        // The entries are copied first, so callbacks that commit transactions cannot cause
        // ConcurrentModificationException on fragmentMap. Starting the iterator at size walks from
        // newest to oldest, and the other loops here use the same pattern.
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            View view = entry.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                YTSFragment ytsFragment = entry.getKey();
                // Only hides visible pages; the pages stay in the map.
                ytsFragment.onHide();
            }
        }
    }

    public YTSFragmentTransaction beginTransaction() {
        return new YTSFragmentTransactionImpl(this, fragmentMap);
    }

    public void switchNewPage(YTSFragment ytsFragment) {
        YTSFragmentTransaction beginTransaction = beginTransaction();
        // Replaces the pages under mRoot with this one, whereas show adds it on top of them.
        beginTransaction.replace(mRoot, ytsFragment);
        beginTransaction.commit();
    }

    public YTSFragment getFocusedFragment() {
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            View view = entry.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void show(YTSFragment ytsFragment) {
        YTSFragmentTransaction beginTransaction = beginTransaction();
        beginTransaction.add(mRoot, ytsFragment);
        beginTransaction.commit();
    }

    public void finish(YTSFragment ytsFragment) {
        YTSFragmentTransaction beginTransaction = beginTransaction();
        beginTransaction.remove(ytsFragment);
        beginTransaction.commit();
    }

    /**
     * Walks down from the top of the stack over visible pages only, removing each one until it
     * reaches a page whose exact class is clazz, which is shown. Hidden pages are skipped and
     * kept. With stack A visible, B hidden, C visible, D visible and clazz equal to A's class, D
     * and C are removed, B stays and A is shown. If no page matches, every visible page is
     * removed.
     */
    public void finish(Class clazz) {
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        YTSFragmentTransaction beginTransaction = beginTransaction();
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            View view = entry.getValue();
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            YTSFragment ytsFragment = entry.getKey();
            // getClass equality ignores subclasses of clazz.
            if (ytsFragment.getClass() == clazz) {
                beginTransaction.show(ytsFragment);
                break;
            }
            beginTransaction.remove(ytsFragment);
        }
        beginTransaction.commit();
    }

    /**
     * Returns the newest page of exactly this class, whether visible or not.
     */
    public YTSFragment getYTSFragment(Class clazz) {
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            YTSFragment fragment = entry.getKey();
            if (fragment.getClass() == clazz) {
                return fragment;
            }
        }
        return null;
    }

    public YTSFragment findFragmentByTag(String tag) {
        // Returns null for a null or empty tag. Otherwise the newest page whose tag matches,
        // ignoring case, wins.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            YTSFragment fragment = entry.getKey();
            if (tag.equalsIgnoreCase(fragment.getTag())) {
                return fragment;
            }
        }
        return null;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mRoot.getChildCount() > 0) {
            // Sends the key to the last child of mRoot, which is drawn on top, whether or not that
            // view belongs to a tracked page.
            final View currentFocusView = mRoot.getChildAt(mRoot.getChildCount() - 1);
            return currentFocusView.dispatchKeyEvent(event);
        }
        return false;
    }

    public boolean onBackPressed() {
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            YTSFragment fragment = entry.getKey();
            // A page's children get first chance at the back press even when the page's own view
            // is hidden; the page itself is asked only when visible. The first page that consumes
            // the press stops the walk.
            if (fragment.getChildFragmentManager().onBackPressed()) {
                return true;
            }
            View view = entry.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                if (fragment.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onShow() {
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            YTSFragment fragment = entry.getKey();
            View view = entry.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                fragment.onShow();
            }
        }
    }

    public void onHide() {
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            YTSFragment fragment = entry.getKey();
            View view = entry.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                fragment.onHide();
            }
        }
    }

    public void onFinish() {
        ArrayList<Map.Entry<YTSFragment, View>> entries = new ArrayList<>(fragmentMap.entrySet());
        ListIterator<Map.Entry<YTSFragment, View>> listIterator = entries.listIterator(fragmentMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> entry = listIterator.previous();
            YTSFragment fragment = entry.getKey();
            View view = entry.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                // Finishes visible pages but does not remove them from the map.
                fragment.onFinish();
            }
        }
    }
}
