/*
 * Base view model whose mContext is copied from Launcher.activity each time an instance is
 * constructed.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModel;

public class BaseViewModel extends ViewModel {

    public Context mContext = Launcher.activity;
}
