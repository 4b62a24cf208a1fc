/*
 * Records fragment operations as YTSTransaction entries and applies them in call order when commit
 * runs. Each operation adds, replaces, removes, hides or shows a fragment's root view inside a
 * container obtained from the manager. The fragment-to-view map passed in by the manager is the
 * shared record of attached fragments, and every step consults it first. Adding or showing can
 * also schedule a delayed focus request. An add or replace must be queued before commit so that
 * the layout inflater is set when a fragment's view is created.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class YTSFragmentTransactionImpl extends YTSFragmentTransaction {
    /**
     * These are the type codes stored in each queued YTSTransaction; commit switches on them and
     * skips any other value, including the entry's default of -1.
     */
    private static final int TRANSATION_ADD = 1;
    private static final int TRANSATION_REPLACE = 2;
    private static final int TRANSATION_SHOW = 3;
    private static final int TRANSATION_HIDE = 4;
    private static final int TRANSATION_REMOVE = 5;
    private static final String TAG = "YTSFragmentTransactionImpl";
    /**
     * Pending operations in call order; commit runs them all and then clears the list, so the same
     * instance can queue and commit again.
     */
    private List<YTSTransaction> transactionList = new ArrayList<>();
    private YTSFragmentManager mManager;
    private ViewGroup mRoot;
    /**
     * Shared with the manager, this maps each attached fragment to the root view it created, in
     * insertion order.
     */
    private LinkedHashMap<YTSFragment, View> fragmentMap;
    private LayoutInflater layoutInflater;

    public YTSFragmentTransactionImpl(YTSFragmentManager manager,
                                      LinkedHashMap<YTSFragment, View> fragmentMap) {
        this.fragmentMap = fragmentMap;
        this.mManager = manager;
        // The container is read from the manager here and read again by each add after
        // setUp(root).
        if (mManager != null)
            mRoot = mManager.getRoot();
    }

    @Override
    public YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment) {
        return add(root, fragment, false);
    }

    @Override
    public YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment, boolean requestFocus) {
        return add(root, fragment, "", requestFocus);
    }

    @Override
    public YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment, String tag) {
        return add(root, fragment, tag, false);
    }

    @Override
    public YTSFragmentTransaction add(ViewGroup root, YTSFragment fragment, String tag, boolean requestFocus) {
        this.mManager.setUp(root);
        if (this.mManager != null) {
            this.mRoot = this.mManager.getRoot();
            layoutInflater = LayoutInflater.from(root.getContext());
        }

        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_ADD;
        transaction.fragment = fragment;
        // The tag is set on the fragment when the step is queued, not at commit; the shorter
        // overloads pass an empty tag and no focus request.
        fragment.setTag(tag);
        transaction.requestFocus = requestFocus;
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction replace(ViewGroup root, YTSFragment fragment) {
        layoutInflater = LayoutInflater.from(mRoot.getContext());
        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_REPLACE;
        transaction.fragment = fragment;
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction remove(YTSFragment fragment) {
        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_REMOVE;
        transaction.fragment = fragment;
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction hide(YTSFragment fragment) {
        if (fragment == null)
            return this;
        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_HIDE;
        transaction.fragment = fragment;
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction show(YTSFragment fragment) {
        return show(fragment, false);
    }

    @Override
    public YTSFragmentTransaction show(YTSFragment fragment, boolean requestFocus) {
        YTSTransaction transaction = new YTSTransaction();
        transaction.type = TRANSATION_SHOW;
        transaction.fragment = fragment;
        transaction.requestFocus = requestFocus;
        transactionList.add(transaction);
        return this;
    }

    @Override
    public YTSFragmentTransaction addToBackStack(@Nullable String name) {
        //YTS not support
        return this;
    }

    @Override
    public int commit() {
        LOG.i(TAG, "commit");
        // Steps run in queue order, so hide(a) followed by show(b) sets a's view GONE before b's
        // view is made visible.
        for (YTSTransaction item : transactionList) {
            YTSFragment fragment = item.fragment;
            final YTSFragment finalFragment = fragment;
            switch (item.type) {
                case TRANSATION_ADD:
                    addFragment(fragment);
                    requestFocus(item, finalFragment);
                    break;
                case TRANSATION_REPLACE:
                    replaceFragment(fragment);
                    break;
                case TRANSATION_REMOVE:
                    removeFragment(fragment);
                    break;
                case TRANSATION_HIDE:
                    hideFragment(fragment);
                    break;
                case TRANSATION_SHOW:
                    showFragment(fragment);
                    requestFocus(item, finalFragment);
                    break;
                default:
                    break;
            }
        }
        transactionList.clear();
        return 0;
    }

    private void requestFocus(final YTSTransaction transaction, final YTSFragment finalFragment) {
        //延迟100ms后再请求焦点
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is evaluated when the delayed task runs. Focus is handled only if the step
                // asked for it, and the fragment's requestTargetFocus is tried first; only when
                // that returns false does the fragment's root view request focus.
                if (transaction.requestFocus && !finalFragment.requestTargetFocus()
                        && finalFragment.getView() != null) {
                    LOG.i(TAG, "请求焦点: " + finalFragment.getView().requestFocus());
                }
            }
        }, 100);


    }

    private void addFragment(YTSFragment fragment) {
        // A fragment already in the map is skipped, so queuing the same add twice creates only one
        // view.
        if (fragmentMap.get(fragment) != null) {
            LOG.i(TAG, "fragment 已存在");
            return;
        }
        Bundle savedInstanceState = new Bundle();
        fragment.attach(mRoot.getContext());
        fragment.setAdded(true);
        fragment.setFragmentLayoutManager(mManager);
        fragment.setCommonStoreOwner(mManager.getCommonStoreOwner());
        View rootView = fragment.onCreateView(layoutInflater, mRoot, savedInstanceState);
        // If onCreateView returns null, the fragment stays attached and marked added but is not
        // put in the map, so later show, hide and remove steps leave it alone.
        if (rootView != null) {
            mRoot.addView(rootView);
            fragmentMap.put(fragment, rootView);
            fragment.setView(rootView);
            fragment.onViewCreated(rootView, savedInstanceState);
            fragment.onShow();
        }
    }

    private void removeFragment(YTSFragment fragment) {
        // Teardown runs in this order: onHide only if the fragment is showing, then onFinish, then
        // the view leaves the container and the map, and finally the fragment is marked not added.
        if (fragmentMap.get(fragment) != null) {
            View view = fragment.getView();
            if (fragment.isShowing()) {
                fragment.onHide();
            }
            fragment.onFinish();
            mRoot.removeView(view);
            fragmentMap.remove(fragment);
            fragment.setAdded(false);
        }
    }

    private void replaceFragment(YTSFragment fragment) {
        // The loop runs over a copy of the entries so the map can change during onFinish; onHide
        // is not called here.
        for (Map.Entry<YTSFragment, View> entry : new ArrayList<>(fragmentMap.entrySet())) {
            entry.getKey().onFinish();
        }
        // Every child of the container is removed, including views not tracked in the map, before
        // the new fragment goes through the normal add path.
        mRoot.removeAllViews();
        fragmentMap.clear();
        addFragment(fragment);
    }

    private void showFragment(YTSFragment fragment) {
        if (fragmentMap.get(fragment) != null) {
            fragment.getView().setVisibility(View.VISIBLE);

            boolean isAlive = false;
            // The view counts as present only if it is a direct child of the container. Otherwise
            // it is first detached from its other parent, since Android rejects adding a view that
            // already has one.
            for (int i = 0; i < mRoot.getChildCount(); i++) {
                if (mRoot.getChildAt(i) == fragment.getView()) {
                    isAlive = true;
                    break;
                }
            }
            if (!isAlive) {
                ViewGroup v = (ViewGroup) fragment.getView().getParent();
                if (v != null)
                    v.removeView(fragment.getView());
                mRoot.addView(fragment.getView());
            }
            if (!fragment.isShowing()) {
                fragment.onShow();
            }
        }


    }

    private void hideFragment(YTSFragment fragment) {
        if (fragmentMap.get(fragment) != null) {
            fragment.getView().setVisibility(View.GONE);
            if (fragment.isShowing()) {
                fragment.onHide();
            }
        }

    }
}
