/* Plain stand-in for the fir.im crash and update reporting SDK (not served by any registry): nothing is reported. */
package im.fir.sdk;

import android.content.Context;

public class FIR {
    public static void init(Context context) {
    }
}
