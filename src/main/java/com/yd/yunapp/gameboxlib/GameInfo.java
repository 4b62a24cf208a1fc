/*
 * Public data carrier for one game: its identity, display and download details, play counters and
 * time quota. It also carries the caller's userID and uuid, which queryGameInfoInner copies onto
 * the cached details. It is Parcelable, and updateGameInfo refreshes its time, count, URL and size
 * fields in place.
 */
package com.yd.yunapp.gameboxlib;

import android.os.Parcel;
import android.os.Parcelable;

public class GameInfo implements Parcelable {
    public int gid;
    public String pkgName;
    public String name;
    public String iconUrl;
    public String downloadUrl;
    public int playCount;
    public int totalTime;
    public int usedTime;
    public long size;
    public String userID;
    public String uuid;

    public GameInfo() {
    }

    /**
     * Remaining time is totalTime minus usedTime: 3600 and 1000 give 2600. The result is negative
     * when usedTime exceeds totalTime.
     */
    public int getEffectTime() {
        return totalTime - usedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, including size, userID and uuid at the end, must match the Parcel
        // constructor field for field.
        dest.writeInt(this.gid);
        dest.writeString(this.pkgName);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.playCount);
        dest.writeInt(this.totalTime);
        dest.writeInt(this.usedTime);
        dest.writeLong(size);
        dest.writeString(userID);
        dest.writeString(uuid);
    }

    protected GameInfo(Parcel in) {
        this.gid = in.readInt();
        this.pkgName = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.downloadUrl = in.readString();
        this.playCount = in.readInt();
        this.totalTime = in.readInt();
        this.usedTime = in.readInt();
        this.size = in.readLong();
        this.userID = in.readString();
        this.uuid = in.readString();
    }

    public static final Parcelable.Creator<GameInfo> CREATOR = new Parcelable.Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel source) {
            return new GameInfo(source);
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };
}
