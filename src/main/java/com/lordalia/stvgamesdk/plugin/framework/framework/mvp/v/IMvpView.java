package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v;

/**
 * Declares no methods; it only marks view types that a presenter refreshes.
 */
public interface IMvpView {
}
