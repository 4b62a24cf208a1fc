/*
 * Adds and toggles a set of support-library fragments that share one container, so that the
 * fragment with a chosen tag is shown and the others are hidden. addAllFragmentAndShowSomeOne
 * creates every listed class and sets its visibility in one transaction. switchFragment later
 * looks the fragments up by tag in the same FragmentManager and flips their visibility. For
 * switchFragment to find the fragments, it must get the same tags that were used when they were
 * added.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentUtil {
    public static void addAllFragmentAndShowSomeOne(final Activity activity, final FragmentManager fManager, @IdRes int containerViewId, String[] fragmentClasses, boolean fragementClassPathAsFragmentTag, String[] fragmentTags, String showOneFragmentTag) {
        if (null == fragmentClasses || fragmentClasses.length == 0) {
            return;
        }
        // When class paths are not used as tags, there must be exactly one tag per class; a
        // missing or mismatched tag array returns before any transaction begins.
        if (!fragementClassPathAsFragmentTag && (null == fragmentTags || fragmentTags.length == 0 || fragmentClasses.length != fragmentTags.length)) {
            return;
        }

        FragmentTransaction fragmentTransaction = fManager.beginTransaction();
        String fragmentClsName;
        String fragmentClsFullName;
        Fragment fragment;
        for (int index = 0, len = fragmentClasses.length; index < len; index++) {
            fragmentClsFullName = fragmentClasses[index];
            if (fragementClassPathAsFragmentTag) {
                fragmentClsName = fragmentClsFullName;
            } else {
                fragmentClsName = fragmentTags[index];
            }

            // A new instance is created from the class name on every call, so calling this twice
            // adds a second copy of each fragment under the same tag.
            fragment = Fragment.instantiate(activity, fragmentClsFullName);
            fragmentTransaction.add(containerViewId, fragment, fragmentClsName);
            // If no tag matches showOneFragmentTag, every added fragment is hidden.
            if (StringUtil.equals(showOneFragmentTag, fragmentClsName, false)) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        // Every add and show or hide is applied together in this single commit.
        fragmentTransaction.commit();
    }

    public static void switchFragment(FragmentManager fragmentManager, List<String> fragmentTags, String fragmentTagBeShow) {
        // On a null manager, an empty tag list or an empty target tag, the method returns without
        // starting a transaction.
        if (null == fragmentManager || null == fragmentTags || fragmentTags.size() <= 0 || StringUtil.isEmpty(fragmentTagBeShow)) {
            return;
        }

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final int fragmentTagSize = fragmentTags.size();
        String tmpFragmentTag;
        Fragment tmpFragment;
        for (int i = 0; i < fragmentTagSize; i++) {
            tmpFragmentTag = fragmentTags.get(i);
            tmpFragment = fragmentManager.findFragmentByTag(tmpFragmentTag);
            // A tag that was never added has no fragment, so it is skipped instead of failing.
            if (tmpFragment == null) {
                continue;
            }

            if (tmpFragmentTag.equals(fragmentTagBeShow)) {
                fragmentTransaction.show(tmpFragment);
            } else {
                fragmentTransaction.hide(tmpFragment);
            }
        }
        fragmentTransaction.commit();
    }
}
