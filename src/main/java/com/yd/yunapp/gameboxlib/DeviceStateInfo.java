/*
 * Plain data holder for a device's id, status code, pad code, address string and expiry time. It
 * is Parcelable so it can be placed in a Bundle or Intent.
 */
package com.yd.yunapp.gameboxlib;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStateInfo implements Parcelable {
    public int id;
    public int padStatus;
    public String padCode;
    public String idcAddress;
    public long expireTime;

    public DeviceStateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back in the
        // same order; changing one side alone shifts every later value.
        dest.writeInt(id);
        dest.writeInt(padStatus);
        dest.writeString(padCode);
        dest.writeString(idcAddress);
        dest.writeLong(expireTime);
    }

    protected DeviceStateInfo(Parcel in) {
        id = in.readInt();
        padStatus = in.readInt();
        padCode = in.readString();
        idcAddress = in.readString();
        expireTime = in.readLong();
    }

    /**
     * Parcelable needs this creator to unmarshal instances; newArray only allocates an array of
     * the requested size.
     */
    public static final Parcelable.Creator<DeviceStateInfo> CREATOR = new Parcelable.Creator<DeviceStateInfo>() {
        @Override
        public DeviceStateInfo createFromParcel(Parcel source) {
            return new DeviceStateInfo(source);
        }

        @Override
        public DeviceStateInfo[] newArray(int size) {
            return new DeviceStateInfo[size];
        }
    };
}
