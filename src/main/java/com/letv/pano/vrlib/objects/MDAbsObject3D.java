/*
 * Holds a volatile changed flag, so a markChanged call from a loading thread becomes visible to
 * other threads without locking.
 */
package com.letv.pano.vrlib.objects;

import android.content.Context;

/**
 * 三维物体：顶点等数据由 executeLoad 在工作线程中载入，载入后 markChanged 通知渲染线程重新上传。
 */
public abstract class MDAbsObject3D {

    private volatile boolean mChanged;

    protected abstract void executeLoad(Context context);

    public void markChanged() {
        mChanged = true;
    }
}
