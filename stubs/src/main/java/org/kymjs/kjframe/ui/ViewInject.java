/* Stand-in for KJFrameForAndroid's ViewInject (not served by any registry): a toast on the activity in front. */
package org.kymjs.kjframe.ui;

import android.widget.Toast;

import org.kymjs.kjframe.KJActivity;

public class ViewInject {

    public static void toast(String msg) {
        if (KJActivity.current != null) {
            Toast.makeText(KJActivity.current.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
