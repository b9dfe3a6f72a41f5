/*
 * Wraps one ad element and an Android context so that ad events can be forwarded as Messages to
 * the ad SDK's registered event listener. Each sendEvent call builds a new Message whose data
 * holds the caller's extras plus the element under "adInfo".
 */
package com.lecloud.sdk.api.ad.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.letv.ads.AdSDKManagerProxy;
import com.letv.ads.bean.AdElementMime;

/**
 * AD event dispatcher
 * 
 * 
 */
public final class AdEventDispatcher {
	Context context;
	AdElementMime adElement;

	public AdEventDispatcher(Context con, AdElementMime adElement) {
		this.context = con;
		this.adElement = adElement;
	}

	public final void sendEvent(int what, Bundle params) {
		if (context == null)
			return;
		Message msg = new Message();
		msg.what = what;
		Bundle data = new Bundle();
		if (params != null) {
			data.putAll(params);
		}
		// This is put after the caller's extras, so an "adInfo" key in params is overwritten by
		// the element.
		data.putParcelable("adInfo", adElement);
		msg.setData(data);
		if (AdSDKManagerProxy.getInstance(context).getAdEventListener() != null) {
			AdSDKManagerProxy.getInstance(context).getAdEventListener().onADEvent(msg);
		}
	}
}
