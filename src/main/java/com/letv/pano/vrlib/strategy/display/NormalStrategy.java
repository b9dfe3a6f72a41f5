/*
 * Display strategy whose getVisibleSize reports a single view drawn at once.
 */
package com.letv.pano.vrlib.strategy.display;

/**
 * 普通模式，单画面。
 */
public class NormalStrategy extends AbsDisplayStrategy {

    /**
     * Returning 1 means one view is drawn, with no split.
     */
    @Override
    public int getVisibleSize() {
        return 1;
    }
}
