/*
 * Groups the notice list with one optional drainage notice, and decides whether a QR code should
 * show from whether that single item is present.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

public class GameNoticeResult implements Serializable {

    private List<GameNotice> notices;
    private GameNotice drainage;

    public List<GameNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<GameNotice> notices) {
        this.notices = notices;
    }

    public GameNotice getDrainage() {
        return drainage;
    }

    public void setDrainage(GameNotice drainage) {
        this.drainage = drainage;
    }


    /**
     * True exactly when drainage is non-null; the notices list plays no part in the decision.
     */
    public boolean isShowQr() {
        return getDrainage()!=null;
    }

    @Override
    public String toString() {
        return "GameNoticeResult{" +
                "notices=" + notices +
                ", drainage=" + drainage +
                '}';
    }

}
