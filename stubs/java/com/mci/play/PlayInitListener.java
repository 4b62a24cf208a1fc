// Stand-in for the MCI cloud phone player init callback (com.mci.play.PlayInitListener).
package com.mci.play;

public interface PlayInitListener {
    void initCallBack(int code, String msg);
}
