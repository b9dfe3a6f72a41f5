/* Stand-in for KJFrameForAndroid's KJBitmap (not served by any registry): the project only creates one. */
package org.kymjs.kjframe;

/**
 * Has no display methods here, unlike KJFrameForAndroid's KJBitmap.
 */
public class KJBitmap {
}
