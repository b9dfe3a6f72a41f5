/*
 * Base ad that stores the ad context and the listener that subclasses report events through. Here
 * init and getAdData do nothing, and LeTvAd overrides both.
 */
package com.lecloud.sdk.api.ad.a;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.ad.IAd;
import com.lecloud.sdk.api.ad.IAdContext;
import com.lecloud.sdk.api.ad.b.AdListener;

/**
 * Base class for ads
 *
 */
public class BaseAd implements IAd {
	private IAdContext context;
	public AdListener adListener;

	/**
	 * This flag is static, so every instance shares it. In the shown code only LeTvAd.init sets
	 * it, to true, once the ad package asset is found.
	 */
	public static boolean adInstalled = false; // 广告应用是否安装

	public BaseAd(IAdContext context) {
		this.context = context;
	}

	@Override
	public void init(Context context, Bundle data) throws Exception {

	}

	@Override
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void getAdData(Bundle params) {

	}

}
