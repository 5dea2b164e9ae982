/*
 * Fills the filter provider's own tables with the preloaded filter list held by a PreloadInfo.
 * installFilters first counts complete filter rows through loadExternalFilters, and only when
 * there are fewer of them than PreloadInfo lists does it call initializePreloadFilterDB. That
 * method deletes by the provider's package path, re-inserts package rows, then bulk-inserts
 * filter, icon, title and, on phones with DB version "0", texture rows in that order. It stops at
 * the first table whose inserted count differs from the list size. mLastFilterId is shared state:
 * loadExternalFilters sets it, the reset sets it to 0, and the icon and texture builders offset
 * from it.
 */
package com.samsung.android.provider.filterprovider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.util.GeneralUtil;
import android.util.Log;

import com.samsung.android.feature.FloatingFeature;

import java.io.Closeable;
import java.util.HashMap;

public class PreloadFilterInstaller {
    private static final String TAG = "PreloadFilterInstaller";
    public static final boolean VERBOSE_LOGGING = Log.isLoggable(TAG, Log.VERBOSE);

    static final Uri packagesUri = Uri.parse("content://com.samsung.android.provider.filterprovider/packages");
    static final Uri filtersUri = Uri.parse("content://com.samsung.android.provider.filterprovider/filters");
    static final Uri filtersUri_include_deleted = Uri.parse("content://com.samsung.android.provider.filterprovider/filters/include_deleted");
    static final Uri textureUri = Uri.parse("content://com.samsung.android.provider.filterprovider/textures");
    public static final String _ID = "_ID";
    public static final String EFFECT_NAME = "name";
    public static final String FILE_NAME = "filename";
    public static final String VERSION = "version";
    public static final String VENDOR = "vendor";
    public static final String TITLE = "title";
    public static final String PACKAGE_NAME = "package_name";
    public static final String DELETED = "deleted";
    public static final String ORDER = "filter_order";
    /**
     * Column order must match the INDEX_ constants below, because loadExternalFilters reads cursor
     * columns by position; DELETED and ORDER sit at positions 7 and 8 and have no INDEX_ constant.
     */
    public static final String FILTER_PROJECTION[] = {
            _ID,           //0
            EFFECT_NAME,   //1
            FILE_NAME,     //2
            VERSION,       //3
            VENDOR,        //4
            TITLE,         //5
            PACKAGE_NAME,  //6
            DELETED,
            ORDER
    };
    public static final int INDEX_ID = 0;
    public static final int INDEX_EFFECT_NAME = 1;
    public static final int INDEX_FILE_NAME = 2;
    public static final int INDEX_VERSION = 3;
    public static final int INDEX_VENDOR = 4;
    public static final int INDEX_TITLE = 5;
    public static final int INDEX_PACKAGE_NAME = 6;

    public static final String LIB_EXT = ".so";
    static final Uri iconUri = Uri.parse("content://com.samsung.android.provider.filterprovider/icons");
    static final Uri titleUri = Uri.parse("content://com.samsung.android.provider.filterprovider/titles");
    public static final String PRELOAD_RES_DIR = "/system/cameradata/preloadfilters/Res/";
    public static final String PRELOAD_TEX_DIR = "/system/cameradata/preloadfilters/Tex/";
    public static final int ID_FILTER_NAME = 0;
    public static final int ID_LIB_NAME = 1;
    public static final String TEX_EXT = ".png";
    /**
     * Two textures on phones (the Oil pastel and Rugged rows written by initTextureValues) and
     * none on tablets; this sizes texValues and is the count the texture bulkInsert is checked
     * against.
     */
    private static final int num_preload_filter_texture = GeneralUtil.isTablet() ? 0 : 2;

    /**
     * _ID of the last row seen by loadExternalFilters, or 0 if the table is empty or was not read.
     * initializePreloadFilterDB sets it back to 0 after its reset, since the new filter rows are
     * numbered from 1. Icon and texture filter_id values are offsets from it.
     */
    private int mLastFilterId = 0;
    final String mPackageName;
    final FilterProvider mFilterProvider;
    private PreloadInfo mPreloadInfo = null;

    /**
     * PreloadInfo is built here, so the filter list is fixed for the life of this installer;
     * packageName is also what the texture file names are built from.
     */
    public PreloadFilterInstaller(FilterProvider filterProvider, String packageName) {
        mPreloadInfo = new PreloadInfo(packageName);
        mPackageName = packageName;
        mFilterProvider = filterProvider;
    }

    public PreloadInfo getPreloadInfo() {
        return mPreloadInfo;
    }

    /**
     * Every Exception thrown by the check or the reset is caught and logged here, so a failed
     * install never reaches the provider, and tables written before the failure stay as they are.
     */
    public void installFilters() {
        try {
            // loadExternalFilters also returns true when its query throws, so in that case no
            // reset is attempted.
            boolean exist = loadExternalFilters();
            if (!exist) {
                Log.i(TAG, "filter.db doesn't exist");

                final Context context = mFilterProvider.getContext();
                final Resources resources = context.getResources();

                initializePreloadFilterDB(resources);
                Log.i(TAG, "initializePreloadFilterDB done");
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.i(TAG, "TryCatch NameNotFoundException in PreloadFilterInstaller in FilterProvider");
        } catch (SecurityException e) {
            Log.i(TAG, "TryCatch SecurityException in PreloadFilterInstaller in FilterProvider");
            e.printStackTrace();
        } catch (Exception e) {
            Log.i(TAG, "TryCatch Exception in PreloadFilterInstaller in FilterProvider");
            e.printStackTrace();
        }

    }

    /**
     * A row counts only if name and filename are non-null and not "Unnamed filter", vendor is not
     * "Unknown vendor", title is not "Unknown title" and package_name is non-empty; VERSION is
     * read into the projection but not checked. For example, 12 phone filters on version "0" with
     * only 11 complete rows gives 11 < 12, so the method returns false and the reset runs.
     */
    public boolean loadExternalFilters() {
        boolean installed = false;
        Cursor c = null;
        try {
            c = mFilterProvider.query(filtersUri_include_deleted, FILTER_PROJECTION, null, null, null);
            int filterCount = 0;
            // A null cursor is handled like an empty table: filterCount stays 0, so the result is
            // false unless the preload list is itself empty.
            while (c != null && c.moveToNext()) {
                String value = null;
                int id = c.getInt(INDEX_ID);
                mLastFilterId = id;
                value = c.getString(INDEX_EFFECT_NAME);

                if (value != null && !value.equals("Unnamed filter")) {
                    value = c.getString(INDEX_FILE_NAME);
                    if (value != null && !value.equals("Unnamed filter")) {
                        value = c.getString(INDEX_VENDOR);
                        if (value != null && !value.equals("Unknown vendor")) {
                            value = c.getString(INDEX_TITLE);
                            if (value != null && !value.equals("Unknown title")) {
                                value = c.getString(INDEX_PACKAGE_NAME);
                                if (value != null && !value.isEmpty()) {
                                    filterCount++;
                                }
                            }
                        }
                    }
                }
            }

            if (filterCount < mPreloadInfo.getAvailableFilters().size()) {
                Log.i(TAG, "filterCount : " + filterCount + " num_preload_filter : " + mPreloadInfo.getAvailableFilters().size());
            } else {
                installed = true;
            }
            return installed;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading is reported as "installed", which makes installFilters
            // skip the reset.
            return true;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Each later table is written only when the previous bulkInsert count equals the list size; a
     * mismatch is logged and the later tables are left unwritten. One filterValues array is reused
     * for package, filter, icon and title rows and is cleared between them.
     */
    public void initializePreloadFilterDB(Resources res) throws Exception {
        Log.i(TAG, "start initializePreloadFilterDB");
        int i = 0;
        int count = 0;
        ContentValues[] filterValues = new ContentValues[mPreloadInfo.getAvailableFilters().size()];
        // Textures are built only when not on a tablet and mDBversion is "0", which is the case
        // that selects FILTER_DB_VER_1, where Oil pastel and Rugged are the 11th and 12th entries;
        // in every other case texValues is null and the texture step is skipped.
        ContentValues[] texValues = GeneralUtil.isTablet() ? null : mPreloadInfo.mDBversion.equals("0") ? new ContentValues[num_preload_filter_texture] : null;

        // initialize values
        for (i = 0; i < mPreloadInfo.getAvailableFilters().size(); i++) {
            filterValues[i] = new ContentValues();
        }

        if (texValues != null) {
            for (i = 0; i < num_preload_filter_texture; i++) {
                texValues[i] = new ContentValues();
            }
        }

        // delete already registered package
        Uri uri = Uri.withAppendedPath(packagesUri, "com.samsung.android.provider.filterprovider");

        // The returned count is overwritten below and not checked; mLastFilterId is reset because
        // the new filter rows are numbered from 1.
        count = mFilterProvider.delete(uri, null, null);
        mLastFilterId = 0;

        // initialize package name list
        HashMap<Integer, String> internalPkgList = new HashMap<Integer, String>();
        // Only filters with a non-empty package name are kept, keyed by list index. The values are
        // not de-duplicated, so a package name carried by several filters is inserted once for
        // each of them.
        for (i = 0; i < mPreloadInfo.getAvailableFilters().size(); i++) {
            if (!mPreloadInfo.getAvailableFilters().get(i).mPackageName.equals("")) {
                internalPkgList.put(i, mPreloadInfo.getAvailableFilters().get(i).mPackageName);
            }
        }

        // initialize package table
        for (String packageName : internalPkgList.values()) {
            // filterValues[0] is borrowed as a scratch row and cleared after each insert, so
            // initFilterValues starts from empty values. When the list is empty this loop does not
            // run and index 0 is never touched.
            filterValues[0].put(EFFECT_NAME, packageName);
            mFilterProvider.insert(packagesUri, filterValues[0]);

            // clear all values
            filterValues[0].clear();
        }

        internalPkgList.clear();

        // filter table
        initFilterValues(filterValues);
        count = mFilterProvider.bulkInsert(filtersUri, filterValues);

        if (mPreloadInfo.getAvailableFilters().size() != count) {
            Log.e(TAG, "filter table : inserted record is " + count);
        } else {
            // Clearing is needed because initIconValues only adds keys; leftover filter columns
            // would otherwise be sent with the icon rows.
            for (i = 0; i < mPreloadInfo.getAvailableFilters().size(); i++) {
                filterValues[i].clear();
            }

            // icon table
            initIconValues(filterValues);
            count = mFilterProvider.bulkInsert(iconUri, filterValues);

            if (mPreloadInfo.getAvailableFilters().size() != count) {
                Log.e(TAG, "icon table : inserted record is " + count);
            } else {
                // Cleared again so the title rows carry only the title columns.
                for (i = 0; i < mPreloadInfo.getAvailableFilters().size(); i++) {
                    filterValues[i].clear();
                }

                // title table
                initTitleValues(filterValues, res);
                count = mFilterProvider.bulkInsert(titleUri, filterValues);

                if (mPreloadInfo.getAvailableFilters().size() != count) {
                    Log.e(TAG, "title table : inserted record is " + count);
                } else {
                    if (texValues != null) {
                        // texture table
                        initTextureValues(texValues);
                        count = mFilterProvider.bulkInsert(textureUri, texValues);

                        if (num_preload_filter_texture != count) {
                            Log.e(TAG, "texture table : inserted record is " + count);
                        }
                    }
                }
            }
        }
    }

    public void closeSilently(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    /**
     * FILE_NAME is package, then library name, then ".so"; for example package "pkg" and
     * "libcartoon" give "pkg.libcartoon.so". posx, posy, width and height are always 1,
     * filter_type is always "SINGLE" and handler is always "FALSE".
     */
    private void initFilterValues(ContentValues[] filterValues) {

        String cameraVersionConfig = FloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER");

        for (int i = 0; i < mPreloadInfo.getAvailableFilters().size(); i++) {
            filterValues[i].put(EFFECT_NAME, mPreloadInfo.getAvailableFilters().get(i).mFilterName);
            filterValues[i].put(FILE_NAME, mPreloadInfo.getAvailableFilters().get(i).mPackageName + "." + mPreloadInfo.getAvailableFilters().get(i).mLibName + ".so");
            filterValues[i].put(PACKAGE_NAME, mPreloadInfo.getAvailableFilters().get(i).mPackageName);
            filterValues[i].put(VENDOR, mPreloadInfo.getAvailableFilters().get(i).mVendorName);
            filterValues[i].put(VERSION, mPreloadInfo.getAvailableFilters().get(i).mVersion);
            filterValues[i].put("posx", 1);
            filterValues[i].put("posy", 1);
            filterValues[i].put("width", 1);
            filterValues[i].put("height", 1);
            filterValues[i].put("category", mPreloadInfo.getAvailableFilters().get(i).mCategory);
            filterValues[i].put("filter_type", "SINGLE");
            filterValues[i].put("handler", "FALSE");

            // filter_order and front_filter_order are written only when the version feature reads
            // "2"; with any other value the rows carry neither column.
            if (cameraVersionConfig.equals("2")) {

                filterValues[i].put(ORDER, mPreloadInfo.getAvailableFilters().get(i).mFilterOrder);
                filterValues[i].put("front_filter_order", mPreloadInfo.getAvailableFilters().get(i).mFrontFilterOrder);

            }
        }
    }

    private void initIconValues(ContentValues[] iconValues) {
        for (int i = 0; i < mPreloadInfo.getAvailableFilters().size(); i++) {
            iconValues[i].put(PACKAGE_NAME, mPreloadInfo.getAvailableFilters().get(i).mPackageName);
            // For example "pkg" and "libcartoon" give PRELOAD_RES_DIR + "pkg.libcartoon.png".
            iconValues[i].put(FILE_NAME, PRELOAD_RES_DIR + mPreloadInfo.getAvailableFilters().get(i).mPackageName + "." + mPreloadInfo.getAvailableFilters().get(i).mLibName + ".png");
            // New filter rows get consecutive ids after mLastFilterId, which is 0 after the
            // reset, so icon i belongs to filter i + 1.
            iconValues[i].put("filter_id", (mLastFilterId + 1) + i);
        }

    }

    /**
     * Titles are looked up by resource name, library name plus "_title", in the provider package's
     * strings. country is taken from the current locale of res, so these rows hold the titles for
     * that locale only.
     */
    private void initTitleValues(ContentValues[] titleValues, Resources res) {
        for (int i = 0; i < mPreloadInfo.getAvailableFilters().size(); i++) {
            int title = res.getIdentifier(mPreloadInfo.getAvailableFilters().get(i).mLibName + "_title", "string", "com.samsung.android.provider.filterprovider");
            titleValues[i].put(PACKAGE_NAME, mPreloadInfo.getAvailableFilters().get(i).mPackageName);
            titleValues[i].put("country", res.getConfiguration().locale.getCountry());
            // Uses i + 1 directly; because the reset has set mLastFilterId to 0, this equals the
            // icon rows' (mLastFilterId + 1) + i.
            titleValues[i].put("filter_id", i + 1);
            // getIdentifier returns 0 when no such string exists, and getString(0) then throws
            // Resources.NotFoundException, which ends the reset and is caught in installFilters.
            titleValues[i].put(TITLE, res.getString(title));
            titleValues[i].put("resource_name", mPreloadInfo.getAvailableFilters().get(i).mLibName + "_title");
        }
    }

    /**
     * Needs an array of at least two entries. The filter_id values are fixed offsets 11 and 12 from
     * mLastFilterId, the places of Oil pastel and Rugged in FILTER_DB_VER_1, and are not looked up
     * in the filter list.
     */
    private void initTextureValues(ContentValues[] texValues) {
        texValues[0].put(PACKAGE_NAME, mPackageName);
        // For example "pkg" gives PRELOAD_TEX_DIR + "pkg.tex_liboilpastel.png".
        texValues[0].put(FILE_NAME, PRELOAD_TEX_DIR + mPackageName + ".tex_liboilpastel" + TEX_EXT);
        texValues[0].put("filter_id", mLastFilterId + 11);
        texValues[1].put(PACKAGE_NAME, mPackageName);
        texValues[1].put(FILE_NAME, PRELOAD_TEX_DIR + mPackageName + ".tex_librugged" + TEX_EXT);
        texValues[1].put("filter_id", mLastFilterId + 12);

    }
}
