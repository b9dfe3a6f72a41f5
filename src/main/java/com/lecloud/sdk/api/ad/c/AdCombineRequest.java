package com.lecloud.sdk.api.ad.c;

import com.lecloud.sdk.api.ad.entity.AdCombineInfo;

import org.json.JSONObject;

/**
 * 广告合成: the ad combine service joins the ad streams ahead of the video and tells which ads it
 * took.
 */
public class AdCombineRequest extends AdRequestTask {
    private String mark;
    private String adUrls;

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setAdUrls(String adUrls) {
        this.adUrls = adUrls;
    }

    /**
     * Call this before executing. A null mark or ad list is sent as an empty value, because
     * putParam turns null into empty.
     */
    public void buildParams() {
        setUrl("http://api.lecloud.example/ad/combine");
        putParam("mark", mark);
        putParam("ads", adUrls);
    }

    public void setVideoUrl(String videoUrl) {
        putParam("vurl", videoUrl);
    }

    @Override
    protected Object parse(String reply) throws Exception {
        // A reply that is not JSON throws, and HttpRequest turns that into a null result. Missing
        // keys give empty fields, not null.
        JSONObject json = new JSONObject(reply);
        AdCombineInfo info = new AdCombineInfo();
        info.ahs = json.optString("ahs");
        info.muri = json.optString("muri");
        return info;
    }
}
