/*
 * Empty marker interface for model types; it declares no methods.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.m;

public interface IMvpModel {
}
