/* Plain stand-in for the Letv ad SDK's AdElementMime, one ad of an ad answer. */
package com.letv.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdElementMime implements Parcelable, Serializable {
    public int duration;
    public String mediaFileUrl;
    public String clickThrough;
    public String shortPath;

    public String getClickThrough() {
        return clickThrough;
    }

    public String getShortPath() {
        return shortPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeString(mediaFileUrl);
        dest.writeString(clickThrough);
        dest.writeString(shortPath);
    }
}
