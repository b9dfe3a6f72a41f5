package com.lecloud.sdk.api.ad.c;

import com.lecloud.sdk.http.request.HttpRequest;

/**
 * Base of the ad requests.
 */
public class AdRequestTask extends HttpRequest {
}
