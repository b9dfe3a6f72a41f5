/*
 * Stands in for the layout helper of the LeCloud player demo (not served by any registry): the size of a player box
 * that fills the screen width at the given aspect ratio.
 */
package com.talbetec.qingyingbang.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class VideoLayoutParams {

    public static ViewGroup.LayoutParams computeContainerSize(Context context, int mWidth, int mHeight) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        return new RelativeLayout.LayoutParams(width, width * mHeight / mWidth);
    }
}
