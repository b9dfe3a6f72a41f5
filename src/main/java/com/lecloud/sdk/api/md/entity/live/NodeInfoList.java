/*
 * A list of node play addresses together with the error code and text of a GSLB reply. The list
 * holds the "location" of each "nodelist" entry, in reply order. In a Parcel it travels as the two
 * strings followed by the string list.
 */
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 调度结果: the play addresses of the CDN nodes, best first. A non-empty "ercode" is an error
 * ("444": CDN overload).
 */
public class NodeInfoList extends ArrayList<String> implements Parcelable {
    private String ercode;
    private String errinfo;

    public NodeInfoList(JSONObject json) {
        ercode = json.optString("ercode");
        errinfo = json.optString("errinfo");
        JSONArray nodes = json.optJSONArray("nodelist");
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            add(nodes.optJSONObject(i).optString("location"));
        }
    }

    private NodeInfoList(Parcel in) {
        ercode = in.readString();
        errinfo = in.readString();
        // Reads straight into this list, after the two strings and in the order writeToParcel
        // wrote them.
        in.readStringList(this);
    }

    public boolean isError() {
        // An absent "ercode" is the empty string, so only a present, non-empty code counts as an
        // error.
        return !TextUtils.isEmpty(ercode);
    }

    public String getErcode() {
        return ercode;
    }

    public String getErrinfo() {
        return errinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ercode);
        dest.writeString(errinfo);
        dest.writeStringList(this);
    }

    public static final Creator<NodeInfoList> CREATOR = new Creator<NodeInfoList>() {
        @Override
        public NodeInfoList createFromParcel(Parcel in) {
            return new NodeInfoList(in);
        }

        @Override
        public NodeInfoList[] newArray(int size) {
            return new NodeInfoList[size];
        }
    };
}
