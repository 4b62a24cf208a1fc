// Stand-in for TalkingData's game analytics SDK com.tendcloud.tenddata.TalkingDataGA: records nothing, sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataGA {

    private TalkingDataGA() {
    }

    /**
     * The context TalkingData was started with. Nothing starts TalkingData here, so this is null, as the SDK's is
     * before its start; the callers (InitInfo.getUserTk) then fall back to the SDK's own context.
     */
    public static Context getContext() {
        return null;
    }
}
