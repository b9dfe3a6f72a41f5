/*
 * Holds an activity parsed from a JSON reply: its id, begin time, error code and message, and its
 * cameras as LiveInfo entries. The cover config and the viewer-count flag are not read from that
 * JSON; only their setters fill them. The object crosses a Parcel, where writeToParcel and the
 * private Parcel constructor must keep the same field order. Only the four strings, each camera's
 * id and play type, the cover image URL and the flag go across.
 */
package com.lecloud.sdk.api.md.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动信息 with its cameras. An empty "errCode" means success.
 */
public class ActionInfo implements Parcelable {
    private final String activityId;
    private final String beginTime;
    private final String errCode;
    private final String errMsg;
    private final List<LiveInfo> lives = new ArrayList<LiveInfo>();
    private CoverConfig coverConfig;
    private boolean showOnlinePeople;

    public ActionInfo(JSONObject json) {
        activityId = json.optString("activityId");
        beginTime = json.optString("beginTime");
        errCode = json.optString("errCode");
        errMsg = json.optString("errMsg");
        JSONArray array = json.optJSONArray("lives");
        // A reply without a "lives" array leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            lives.add(new LiveInfo(array.optJSONObject(i)));
        }
    }

    private ActionInfo(Parcel in) {
        activityId = in.readString();
        beginTime = in.readString();
        errCode = in.readString();
        errMsg = in.readString();
        // The count comes first, then one liveId and playType pair per camera, in the order
        // writeToParcel wrote them.
        for (int i = in.readInt(); i > 0; i--) {
            lives.add(new LiveInfo(in.readString(), in.readString()));
        }
        String cover = in.readString();
        // Only the URL crosses the parcel, so a cover config whose URL was null comes back as no
        // cover config.
        coverConfig = cover == null ? null : new CoverConfig(cover);
        // The flag travels as an int, 1 for true.
        showOnlinePeople = in.readInt() == 1;
    }

    public String getmActivityBeginTime() {
        return beginTime;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setCoverConfig(CoverConfig coverConfig) {
        this.coverConfig = coverConfig;
    }

    public void setShowOnlinePeople(boolean showOnlinePeople) {
        this.showOnlinePeople = showOnlinePeople;
    }

    public LiveInfo getLiveInfoById(String liveId) {
        for (LiveInfo live : lives) {
            // Returns the first camera with an equal id, or null when none matches.
            if (live.liveId.equals(liveId)) {
                return live;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(beginTime);
        dest.writeString(errCode);
        dest.writeString(errMsg);
        // The field order here must match the Parcel constructor exactly, or every later field is
        // read shifted.
        dest.writeInt(lives.size());
        for (LiveInfo live : lives) {
            dest.writeString(live.liveId);
            dest.writeString(live.playType);
        }
        dest.writeString(coverConfig == null ? null : coverConfig.coverImgUrl);
        dest.writeInt(showOnlinePeople ? 1 : 0);
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel in) {
            return new ActionInfo(in);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}
