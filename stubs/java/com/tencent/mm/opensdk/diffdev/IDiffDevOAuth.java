// Stand-in for WeChat's QR sign-in on another device com.tencent.mm.opensdk.diffdev.IDiffDevOAuth: only detach is
// called (when the binding dialog closes).
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {

    /** Stops a sign-in in progress and drops its listener. */
    void detach();
}
