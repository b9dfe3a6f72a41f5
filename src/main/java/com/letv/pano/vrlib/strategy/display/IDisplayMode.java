/*
 * Contract shared by display strategies: getVisibleSize tells how many views are drawn at once.
 */
package com.letv.pano.vrlib.strategy.display;

public interface IDisplayMode {
    int getVisibleSize();
}
