package com.letv.pano.vrlib.strategy.display;

/**
 * 显示策略：getVisibleSize 为同时显示的画面数。
 */
public abstract class AbsDisplayStrategy implements IDisplayMode {
}
