/*
 * Display strategy whose getVisibleSize reports two views drawn at once.
 */
package com.letv.pano.vrlib.strategy.display;

/**
 * 眼镜（VR）模式，左右分屏两个画面。
 */
public class GlassStrategy extends AbsDisplayStrategy {

    /**
     * Callers size their per-view work by this count, so 2 means two passes.
     */
    @Override
    public int getVisibleSize() {
        return 2;
    }
}
