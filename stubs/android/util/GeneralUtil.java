/*
 * Stand-in for the platform's android.util.GeneralUtil tablet check, which no registry serves;
 * not this project's code. A device counts as a tablet when its smallest screen width is 600dp or
 * more (under Robolectric, the sw600dp qualifier).
 */
package android.util;

import android.content.res.Resources;

public class GeneralUtil {
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
