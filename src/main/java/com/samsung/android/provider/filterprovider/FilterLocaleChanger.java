package com.samsung.android.provider.filterprovider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.feature.FloatingFeature;

import java.util.HashMap;

/**
 * It is intended to changes title of filter according to  current Locale.
 */
public class FilterLocaleChanger {
    private static final String TAG = "FilterLocaleChanger";
    /**
     * Read once when the class loads and shared by all instances.
     */
    private static final FloatingFeature mFloatingFeature = FloatingFeature.getInstance();

    // Parameters for querying filters from FilterProvider
    private static final String INC_DEL = "include_deleted";
    private static final String PKG_ID = "package_id";
    private static final String PKG_NAME = "package_name";

    // Parameters for querying titles from FilterProvider
    private static final String TITLE = "title";
    private static final String COUNTRY = "country";
    private static final String RES_NAME = "resource_name";
    private static final String TITLE_ID = "title_id";

    // Value of FILENAME which is queried from FilterProvider
    private static final String FILENAME = "filename";

    // Type of Resource data for querying
    private static final String RES_TYPE = "string";

    final Context mContext;
    /**
     * Keys have the form "<package>.<lib>.so", and each value is the filter's index in the preload
     * list.
     */
    private HashMap<String, Integer> mThirdPartyBuiltInList = new HashMap<String, Integer>();
    private PreloadFilterInstaller mPreloadFilterInstaller = null;
    // Package name of preloaded filters.
    public static final String PRELOAD_FILTER_PACKAGE_NAME = "com.sec.android.filter";
    // Package name of filters bundled with the filter provider.
    public static final String PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER = "com.samsung.android.provider.filterprovider";

    public FilterLocaleChanger(Context context) {
        mContext = context;
        // Config "1" or "2" reads the preload list from the filter provider package. Any other
        // value reads it from com.sec.android.filter.
        if ((mFloatingFeature.getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER")
                .equals("1")) || (mFloatingFeature
                .getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER").equals("2"))) {
            mPreloadFilterInstaller = new PreloadFilterInstaller(null,
                    PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER);
        } else {
            mPreloadFilterInstaller = new PreloadFilterInstaller(null,
                    PRELOAD_FILTER_PACKAGE_NAME);
        }
        // getting filters information, that is added by ThirdParty
        PreloadInfo preloadInfo = mPreloadFilterInstaller.getPreloadInfo();
        for (int i = 0; i < preloadInfo.getAvailableFilters().size(); i++) {
            // Entries with an empty package name are never added to the map.
            if ((!preloadInfo.getAvailableFilters().get(i).mPackageName.equals(""))
                    && (!preloadInfo.getAvailableFilters().get(i).mPackageName
                            .equals(PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER))
                    && (!preloadInfo.getAvailableFilters().get(i).mPackageName
                            .equals(PRELOAD_FILTER_PACKAGE_NAME))) {
                mThirdPartyBuiltInList.put(
                        preloadInfo.getAvailableFilters().get(i).mPackageName + "."
                                + preloadInfo.getAvailableFilters().get(i).mLibName + ".so", i);
            }
        }
    }

    /**
     * It is intended to changes title of filter according to  current Locale.
     */
    public void changeLocale() {
        Log.i(TAG, "FilterLocaleChanger in FilterProvider changeLocale() funcion start");
        long apkId;
        long oldApkId = -1;
        Resources res = null;
        String packageName = null;
        int rsrcId;
        String resourceName;
        String title;
        String country;
        String titleId;

        // Obtains PackageManager in order to get application's Resources object.
        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            Log.e(TAG, "getPackageManager returns null");
            return;
        }

        // Query filters from FilterProvider
        ContentResolver cr = mContext.getContentResolver();
        // Deleted filters are included so their titles stay localized. Rows are sorted by
        // package_id so each package's rows are adjacent.
        Uri uri = Uri.withAppendedPath(PreloadFilterInstaller.filtersUri, INC_DEL);
        Cursor c = cr.query(uri, null, null, null, PKG_ID);
        if (c == null) {
            Log.e(TAG, "Cursor is null");
            return;
        }
        ContentValues values = new ContentValues(1);

        try {

            while (c.moveToNext()) {
                // If apkId of current loops is same with apkId of before loops,
                // reuse resource data of the other app.
                apkId = c.getLong(c.getColumnIndex(PKG_ID));
                // Resources are loaded once per package. This relies on the package_id ordering of
                // the query.
                if (oldApkId != apkId) {
                    packageName = c.getString(c.getColumnIndex(PKG_NAME));
                    String filename = c.getString(c.getColumnIndex(FILENAME));
                    // Built-in third-party filters take their resources from the filter provider package.
                    if (mThirdPartyBuiltInList.containsKey(filename)) {
                        packageName = PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER;
                    }
                    Log.i(TAG, "present packageName : "+packageName);
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
                    // The resource path is taken from sourceDir before the Resources are created.
                    appInfo.publicSourceDir = appInfo.sourceDir;
                    res = pm.getResourcesForApplication(appInfo);
                    oldApkId = apkId;
                }

                resourceName = c.getString(c.getColumnIndex(RES_NAME));
                Log.i(TAG, "FilterLocaleChanger in FilterProvider   : resourceName : "+resourceName);
                // Get resource ID when the value of resource name isn't null.
                // Get filter title and updates it
                if (TextUtils.isEmpty(resourceName)) {
                    Log.i(TAG, "!!!!!!!!!!!!!!!!!FilterProvider in FilterLocaleChanger isEmpty!!!!!!!!!!!!!!!!!");
                    continue;
                }

                if (res != null) {
                    rsrcId = res.getIdentifier(resourceName, RES_TYPE, packageName);
                    // An id of 0 means the string was not found, and the title is left unchanged.
                    if (rsrcId != 0) {
                        title = res.getString(rsrcId);
                        Log.i(TAG, "FilterProvider in FilterLocaleChanger : title : "+title);
                        titleId = c.getString(c.getColumnIndex(TITLE_ID));
                        // Example: a US locale stores "US".
                        country = mContext.getResources().getConfiguration().locale.getCountry();

                        values.clear();
                        values.put(TITLE, title);
                        values.put(COUNTRY, country);
                        // Only the one title row with this title_id is updated.
                        uri = Uri.withAppendedPath(PreloadFilterInstaller.titleUri, titleId);
                        cr.update(uri, values, null, null);
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found ends the whole pass, and later rows keep their old
            // titles.
            e.printStackTrace();
        } finally {
            // Close cursor
            c.close();
            mThirdPartyBuiltInList.clear();
        }
    }
}
