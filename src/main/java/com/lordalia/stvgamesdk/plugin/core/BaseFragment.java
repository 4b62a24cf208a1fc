/*
 * Plugin base fragment that adds nothing to YTSFragment and inherits all of its behavior.
 */
package com.lordalia.stvgamesdk.plugin.core;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;

public class BaseFragment extends YTSFragment {
}
