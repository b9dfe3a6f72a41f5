/*
 * Chooses the display strategy for a mode code and answers getVisibleSize from whichever strategy
 * the ModeManager base currently holds.
 */
package com.letv.pano.vrlib.strategy.display;

import com.letv.pano.vrlib.strategy.ModeManager;

public class DisplayModeManager extends ModeManager<AbsDisplayStrategy> implements IDisplayMode {

    /**
     * Returned as is by getModes, so any change to this public array changes the modes offered.
     */
    public static int[] sModes = {
            101,
            102,
    };

    public DisplayModeManager(int mode) {
        super(mode);
    }

    @Override
    protected int[] getModes() {
        return sModes;
    }

    @Override
    protected AbsDisplayStrategy createStrategy(int mode) {
        AbsDisplayStrategy strategy;
        switch (mode) {
            case 102:
                strategy = new GlassStrategy();
                break;
            // Every code other than 102, including 101 and unknown codes, yields NormalStrategy
            // instead of failing.
            default:
                strategy = new NormalStrategy();
                break;
        }
        return strategy;
    }

    @Override
    public int getVisibleSize() {
        return getStrategy().getVisibleSize();
    }

}
