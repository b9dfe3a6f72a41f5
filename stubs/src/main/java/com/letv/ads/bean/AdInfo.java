/* Plain stand-in for the Letv ad SDK's AdInfo, an ad answer. */
package com.letv.ads.bean;

import java.util.ArrayList;

public class AdInfo {
    public ArrayList<AdElementMime> adLists = new ArrayList<AdElementMime>();
    public String ac;
}
