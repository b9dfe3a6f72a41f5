/*
 * Creates the strategy for the mode given at construction only on the first getStrategy call. It
 * keeps that instance and returns it on every later call, so createStrategy runs at most once per
 * manager.
 */
package com.letv.pano.vrlib.strategy;

/**
 * 按模式号创建并持有当前策略。
 */
public abstract class ModeManager<T> {

    private int mMode;
    private T mStrategy;

    public ModeManager(int mode) {
        this.mMode = mode;
    }

    protected abstract int[] getModes();

    protected abstract T createStrategy(int mode);

    public T getStrategy() {
        if (mStrategy == null) {
            mStrategy = createStrategy(mMode);
        }
        return mStrategy;
    }
}
