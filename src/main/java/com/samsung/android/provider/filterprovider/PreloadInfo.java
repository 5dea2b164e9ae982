/*
 * Picks the preloaded filter list from the version feature string and the tablet check, and hands
 * it out read-only. The constructor copies one fixed array into mFilterArrayList, stamping the
 * caller's packageName onto the built-in entries. "1" gives FILTER_DB_VER_2 (7 filters); "0" gives
 * FILTER_DB_TABLET (9) on tablets or FILTER_DB_VER_1 (12) otherwise; any other value gives
 * FILTER_DB_VER_3 (8) followed by the 8 external filters, 16 in all. PreloadFilterInstaller takes
 * the list size as the expected row count for every table, and the list's entries as the column
 * values.
 */
package com.samsung.android.provider.filterprovider;

import android.util.GeneralUtil;
import android.util.Log;

import com.samsung.android.feature.FloatingFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreloadInfo {

    private static final String TAG = "PreloadInfo";
    final FloatingFeature mFloatingFeature = FloatingFeature.getInstance();

    /**
     * Defaults to "0" when the feature is absent, which selects the tablet list or
     * FILTER_DB_VER_1.
     */
    public final String mDBversion = FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER", "0");

    private List<Filter> mFilterArrayList = new ArrayList<Filter>();

    /**
     * Arguments are name, library name, package name, vendor, category, version, filter order and
     * front filter order. Built-in filters start with an empty package name, which the constructor
     * replaces only for entries of the array it picks.
     */
    private final Filter CARTOON = new Filter("Cartoon", "libcartoon", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter FADEDCOLOUR = new Filter("Faded colour", "libfadedcolours", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter FISHEYE = new Filter("Fisheye", "libfisheye", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter GREYSCALE = new Filter("Greyscale", "libgreyscale", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter MOODY = new Filter("Moody", "libmoody", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter OILPASTEL = new Filter("Oil pastel", "liboilpastel", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter RUGGED = new Filter("Rugged", "librugged", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter SEPIA = new Filter("Sepia", "libsepia", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter TINT = new Filter("Tint", "libtint", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter TURQUOISE = new Filter("Turquoise", "libturquoise", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter VIGNETTE = new Filter("Vignette", "libvignette", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);
    private final Filter VINTAGE = new Filter("Vintage", "libvintage", "",
            "SAMSUNG_MOBILE", 2, 1, 0, 0);

    // filter version 2
    private final Filter FILM = new Filter("Film", "libfilm", "",
            "SAMSUNG_MOBILE", 0, 2, 3, 0);
    private final Filter DEEP = new Filter("Deep", "libdeep", "",
            "SAMSUNG_MOBILE", 0, 2, 0, 0);
    private final Filter CALM = new Filter("Calm", "libcalm", "",
            "SAMSUNG_MOBILE", 1, 2, 0, 1);
    private final Filter RETRO = new Filter("Retro", "libretro", "",
            "SAMSUNG_MOBILE", 0, 2, 4, 0);
    private final Filter PASTEL = new Filter("Pastel", "libpastel", "",
            "SAMSUNG_MOBILE", 0, 2, 1, 0);
    private final Filter GRAYSCALE = new Filter("Grayscale", "libgrayscale", "",
            "SAMSUNG_MOBILE", 1, 2, 0, 4);
    private final Filter EVERGREEN = new Filter("Evergreen", "libevergreen", "",
            "SAMSUNG_MOBILE", 1, 2, 0, 3);
    private final Filter DAWN = new Filter("Dawn", "libdawn", "",
            "SAMSUNG_MOBILE", 1, 2, 0, 0);

    // PreloadFilters for External filters
    private final Filter DELICIOUS = new Filter("Delicious", "libdelicious", "com.linecorp.aillis.filter",
            "aillis", 0, 2, 5, 0);
    private final Filter RIDDLE = new Filter("Riddle", "libriddle", "com.linecorp.b612.filter", "B612",
            1, 2, 0, 6);

    private final Filter GOLD = new Filter("Gold", "libgold", "com.pinguo.camera360filter", "Camera360", 0, 2,
            6, 0);
    private final Filter SWEET = new Filter("Sweet", "libsweet", "com.pinguo.camera360filter", "Camera360",
            1, 2, 0, 7);

    private final Filter NOSTALGIA = new Filter("Nostalgia", "libnostalgia", "com.thundersoft.ucamera.filter",
            "UCam", 0, 2, 7, 0);
    private final Filter ROSE = new Filter("Rose", "librose", "com.thundersoft.ucamera.filter", "UCam", 1,
            2, 0, 2);

    private final Filter MONOGRAM = new Filter("Monogram", "libmonogram", "com.candycamera.android.filter",
            "CandyCamera", 0, 2, 2, 0);
    private final Filter EVERYDAY = new Filter("Everyday", "libeveryday", "com.candycamera.android.filter",
            "CandyCamera", 1, 2, 0, 5);

    // Filters for external filters
    private final Filter[] BUILTIN_EXTERNAL_EFFECT = {
            DELICIOUS, RIDDLE, GOLD, SWEET, NOSTALGIA, ROSE, MONOGRAM, EVERYDAY, };

    /**
     * Position matters: after the reset, entry i becomes filter_id i + 1, so OILPASTEL (11th) and
     * RUGGED (12th) line up with the texture rows' fixed offsets 11 and 12.
     */
    private final Filter[] FILTER_DB_VER_1 = {
            VIGNETTE, VINTAGE, FADEDCOLOUR, GREYSCALE, SEPIA, TINT, TURQUOISE, CARTOON, FISHEYE, MOODY, OILPASTEL, RUGGED, };

    private final Filter[] FILTER_DB_VER_2 = {
            VIGNETTE, VINTAGE, FADEDCOLOUR, GREYSCALE, TINT, CARTOON, MOODY, };

    private final Filter[] FILTER_DB_VER_3 = {
            FILM, DEEP, CALM, RETRO, PASTEL, GRAYSCALE, EVERGREEN, DAWN, };

    private final Filter[] FILTER_DB_TABLET = {
            VIGNETTE, VINTAGE, FADEDCOLOUR, GREYSCALE, SEPIA, TINT, TURQUOISE, FISHEYE, RUGGED, };

    /**
     * The list holds the same Filter objects as the arrays, so the mPackageName written here is
     * what the installer later reads; the stamping changes the array elements themselves.
     */
    PreloadInfo(String packageName) {
        Log.i(TAG, " mDBversion : " + mDBversion);
        mFilterArrayList.clear();
        if (mDBversion.equals("1")) {
            Log.d(TAG, "uses FILTER_DB_VER_2");
            for (int i = 0; i < FILTER_DB_VER_2.length; i++) {
                FILTER_DB_VER_2[i].mPackageName = packageName;
                mFilterArrayList.add(FILTER_DB_VER_2[i]);
            }
        } else if (mDBversion.equals("0")) {
            if (GeneralUtil.isTablet()) {
                Log.d(TAG, "uses FILTER_DB_TABLET");
                for (int i = 0; i < FILTER_DB_TABLET.length; i++) {
                    FILTER_DB_TABLET[i].mPackageName = packageName;
                    mFilterArrayList.add(FILTER_DB_TABLET[i]);
                }
            } else {
                Log.d(TAG, "uses FILTER_DB_VER_1");
                for (int i = 0; i < FILTER_DB_VER_1.length; i++) {
                    FILTER_DB_VER_1[i].mPackageName = packageName;
                    mFilterArrayList.add(FILTER_DB_VER_1[i]);
                }
            }
        } else {
            Log.d(TAG, "uses FILTER_DB_VER_3(For test noble in zero)");
            for (int i = 0; i < FILTER_DB_VER_3.length; i++) {
                FILTER_DB_VER_3[i].mPackageName = packageName;
                mFilterArrayList.add(FILTER_DB_VER_3[i]);
            }
            // Appended after the 8 built-ins, so the external filters take positions 9 to 16 and
            // filter_ids 9 to 16 after a reset.
            for (int i = 0; i < BUILTIN_EXTERNAL_EFFECT.length; i++) {
                mFilterArrayList.add(BUILTIN_EXTERNAL_EFFECT[i]);
            }
        }
    }

    public List<Filter> getAvailableFilters() {
        // The view blocks adding and removing entries, but the Filter objects inside it keep
        // mutable fields.
        return Collections.unmodifiableList(mFilterArrayList);
    }

    /**
     * Fields are package-private and non-final so that PreloadInfo can set mPackageName after
     * construction.
     */
    public static class Filter {
        String mFilterName, mLibName, mPackageName, mVendorName;
        int mCategory, mVersion, mFilterOrder, mFrontFilterOrder;

        Filter(String filterName, String libName, String packageName, String vendorName,
                int category, int version, int filterOrder, int frontFilterOrder)
        {
            this.mFilterName = filterName;
            this.mLibName = libName;
            this.mPackageName = packageName;
            this.mVendorName = vendorName;
            this.mCategory = category;
            this.mVersion = version;
            this.mFilterOrder = filterOrder;
            this.mFrontFilterOrder = frontFilterOrder;
        }
    }
}
