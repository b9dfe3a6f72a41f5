/*
 * Plain stand-in for the Gensee live-class SDK's GenseeLive (not served by any registry; the live engine is not rebuilt):
 * startLive takes the live parameters and writes them to the log under the tag "GenseeLive" instead of opening a room.
 */
package com.gensee.fastsdk;

import android.content.Context;
import android.util.Log;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;

public class GenseeLive {

    public static void startLive(Context context, GSFastConfig config, InitParam param) {
        Log.i("GenseeLive", "startLive domain=" + param.getDomain() + " number=" + param.getNumber()
                + " nickName=" + param.getNickName() + " joinPwd=" + param.getJoinPwd()
                + " serviceType=" + param.getServiceType() + " publish=" + config.isPublish());
    }
}
