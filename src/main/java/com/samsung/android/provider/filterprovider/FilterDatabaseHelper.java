/*
 * Builds and migrates the SQLite database behind the filter provider. onCreate creates five tables
 * (icons, packages, filters, titles, textures) and then three views that join each filter to its
 * package and titles and count filters per package. The nested interfaces hold the table, view and
 * column names that every statement is assembled from, with "table.column" forms for joins where
 * two tables share a column name. onUpgrade acts only when the stored version is below the new
 * one, and only when the provider's floating feature reports config version "2"; it then renames
 * the Vivid filter and its title row to Deep, using the Context kept by the constructor to read
 * the localized title.
 */
package com.samsung.android.provider.filterprovider;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite database helper for filters.
 */
public class FilterDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "FilterDatabaseHelper";
    //For changing Vivid filter to deep filter
    private static String TITLE_VIVID = "Vivid";
    /**
     * Both names are lower-cased when building file and resource names, so "Deep" yields the
     * resource name "libdeep_title" through PREFIX_LIB and SUFFIX_TITLE.
     */
    private static String TITLE_DEEP =  "Deep";
    private static String PREFIX_LIB = "lib";
    private static String SUFFIX_TITLE =  "_title";
    /**
     * Joined as package name + DOT_LIB + "deep" + DOT_SO, these give the library file name
     * "com.samsung.android.provider.filterprovider.libdeep.so" written by onUpgrade.
     */
    private static String DOT_LIB = ".lib";
    private static String DOT_SO = ".so";
    /**
     * Held only for onUpgrade, which reads resources through it, so it must be the Context given
     * to the constructor.
     */
    private Context mContext = null;

    /**
     * Table names shared by the CREATE statements, the views and any code that queries the
     * provider.
     */
    public interface Tables {
        String FILTERS = "filters";
        String TITLES = "titles";
        String ICONS = "icons";
        String PACKAGES = "packages";
        String TEXTURES = "textures";
    };

    interface FiltersColumns {
        String _ID = "_ID";
        String NAME = "name";
        String FILENAME = "filename";
        String VERSION = "version";
        String HANDLER = "handler";
        String FILTER_TYPE = "filter_type";
        String POSX = "posx";
        String POSY = "posy";
        String WIDTH = "width";
        String HEIGHT = "height";
        String VENDOR = "vendor";
        /**
         * The constant is LIVE_TYPE, but the stored column is named "livepost", and SQL built here
         * uses that string.
         */
        String LIVE_TYPE = "livepost";
        String FAVORITE = "favorite";
        // uninstalled filters
        String DELETED = "deleted";
        // uninstalled filters for front camera.
        String FRONT_DELETED = "front_deleted";
        /**
         * APK_ID and PACKAGE_ID are the same string "package_id". It is the filters table's own
         * foreign key, and also the alias that view_filters gives to packages._ID.
         */
        String APK_ID = "package_id";
        String ICON = "icon";
        String FILTER_ORDER = "filter_order";
        String FRONT_FILTER_ORDER = "front_filter_order";
        String CATEGORY = "category";

        // columns retrieved from packages table.
        String PACKAGE_ID = "package_id";
        String PACKAGE_NAME = "package_name";
        String PACKAGE_ICON = "package_icon";

        // concrete ID for the case that filters and packages are joined.
        String CONCRETE_ID = "filters._ID";
        /**
         * The qualified names are needed in joins because packages also has name and icon columns,
         * and every table has _ID; unqualified names would be ambiguous.
         */
        String CONCRETE_NAME = "filters.name";
        String CONCRETE_FILENAME = "filters.filename";
        String CONCRETE_ICON = "filters.icon";
    };

    interface PackagesColumns {
        String _ID = "_ID";
        String NAME = "name";
        String ICON = "icon";
        String FILTER_COUNT = "filter_count";
        String NOT_USED_COUNT = "not_used_count";

        // concrete ID for the case that packages and filters are joined.
        String CONCRETE_ID = "packages._ID";
        String CONCRETE_NAME = "packages.name";
        String CONCRETE_ICON = "packages.icon";
    }

    interface IconsColumns {
        String _ID = "_ID";
        String FILENAME = "filename";
        String APK_ID = "package_id";

        // concrete ID for the case that icons and packages are joined.
        String CONCRETE_ID = "icons._ID";
        String CONCRETE_FILENAME = "icons.filename";
    }

    /**
     * Each title row ties one display string and its country to a filter and package, and keeps
     * the resource name so the string can be reloaded from resources later.
     */
    interface TitlesColumns {
        String _ID = "_ID";
        String COUNTRY = "country";
        String RSRC_NAME = "resource_name";
        String TITLE = "title";

        String FILTER_ID = "filter_id";
        String APK_ID = "package_id";

        // concrete ID for the case that titles and filters are joined.
        String CONCRETE_ID = "titles._ID";
    }

    interface TexturesColumns {
        String _ID = "_ID";
        String FILENAME = "filename";
        String FILTER_ID = "filter_id";
        String APK_ID = "package_id";

        // concrete ID for the case that textures and filters are joined.
        String CONCRETE_ID = "textures._ID";
    }

    /**
     * Views are dropped and rebuilt by createFiltersViews, so their definitions can change without
     * touching table data.
     */
    public interface Views {
        public static final String FILTERS = "view_filters";
        public static final String PACKAGES = "view_packages";
        public static final String TITLES = "view_titles";
        public static final String COUNTS = "view_counts";
    }

    /**
     * The factory argument is not passed on; the superclass gets null and uses the default cursor
     * factory.
     */
    public FilterDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
        mContext = context;
    }

    /**
     * Creates the tables and views of the filter database.
     * @param db database which invoke onCreate
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The views select from these tables, so all five are created first.
        db.execSQL(FD_CREATE_ICON_TABLE);
        db.execSQL(FD_CREATE_PACKAGE_TABLE);
        db.execSQL(FD_CREATE_FILTER_TABLE);
        db.execSQL(FD_CREATE_TITLE_TABLE);
        db.execSQL(FD_CREATE_TEXTURE_TABLE);

        createFiltersViews(db);
    }

    /**
     * Each view is dropped before it is created, so the method can run on a database that already
     * has them.
     */
    private void createFiltersViews(SQLiteDatabase db) {
        String sql = null;

        db.execSQL("DROP VIEW IF EXISTS " + Views.FILTERS);
        db.execSQL("DROP VIEW IF EXISTS " + Views.PACKAGES);
        db.execSQL("DROP VIEW IF EXISTS " + Views.COUNTS);

        // The filter id is exposed as lowercase "_id", the column name Android cursor adapters
        // look up. Package columns are aliased so view rows carry package_id, package_name and
        // package_icon directly.
        String columns = FiltersColumns.CONCRETE_ID + " as _id, "
                + FiltersColumns.CONCRETE_NAME + " as " + FiltersColumns.NAME + ", "
                + FiltersColumns.CONCRETE_ICON + " as " + FiltersColumns.ICON + ", "
                + FiltersColumns.FILENAME + ", "
                + FiltersColumns.VERSION + ", "
                + FiltersColumns.HANDLER + ", "
                + FiltersColumns.FILTER_TYPE + ", "
                + FiltersColumns.POSX + ", "
                + FiltersColumns.POSY + ", "
                + FiltersColumns.WIDTH + ", "
                + FiltersColumns.HEIGHT + ", "
                + FiltersColumns.VENDOR + ", "
                + FiltersColumns.LIVE_TYPE + ", "
                + FiltersColumns.FAVORITE + ", "
                + FiltersColumns.DELETED + ", "
                + FiltersColumns.CATEGORY + ", "
                + FiltersColumns.FRONT_DELETED + ", "
                + FiltersColumns.FILTER_ORDER + ", "
                + FiltersColumns.FRONT_FILTER_ORDER + ", "
                + PackagesColumns.CONCRETE_ID + " as " + FiltersColumns.PACKAGE_ID + ", "
                + PackagesColumns.CONCRETE_NAME + " as " + FiltersColumns.PACKAGE_NAME + ", "
                + PackagesColumns.CONCRETE_ICON + " as " + FiltersColumns.PACKAGE_ICON + ", "
                + TitlesColumns.CONCRETE_ID + " as title_id, "
                + TitlesColumns.TITLE + ", "
                + TitlesColumns.COUNTRY + ", "
                + TitlesColumns.RSRC_NAME;

        // The inner join on packages drops filters whose package_id matches no package. The left
        // join on titles keeps filters without titles, with null title columns. A filter with
        // several title rows appears once per title.
        sql = "SELECT " + columns
                + " FROM " + Tables.FILTERS
                + " JOIN " + Tables.PACKAGES + " ON ("
                + Tables.FILTERS + "." + FiltersColumns.APK_ID + " = " + PackagesColumns.CONCRETE_ID + ")"
                + " OUTER LEFT JOIN " + Tables.TITLES + " ON ("
                + TitlesColumns.FILTER_ID + " = " + FiltersColumns.CONCRETE_ID + " )";
        db.execSQL("CREATE VIEW " + Views.FILTERS + " AS " + sql);

        // Gives one row per package_id with a count of all its filters, deleted ones included. A
        // package with no filters has no row.
        sql = "SELECT " + FiltersColumns.APK_ID + ", "
                + PackagesColumns.CONCRETE_NAME + " AS " + FiltersColumns.PACKAGE_NAME + ", "
                + PackagesColumns.CONCRETE_ICON + " AS " + FiltersColumns.PACKAGE_ICON + ", "
                + "COUNT(*)" + " AS count"
                + " FROM " + Tables.FILTERS
                + " JOIN " + Tables.PACKAGES + " ON ("
                + FiltersColumns.APK_ID + " = " + Tables.PACKAGES + "." + PackagesColumns._ID + ")"
                + " GROUP BY " + FiltersColumns.APK_ID;
        db.execSQL("CREATE VIEW " + Views.PACKAGES + " AS " + sql);

        // Joins the per-package totals with a subquery counting filters whose deleted flag is 1.
        // Packages with no deleted filter have no row here. For 5 filters with 2 deleted, the row
        // shows COUNT 5, DELETED 2 and NOT_USED 3.
        sql = "SELECT " + FiltersColumns.APK_ID + ", COUNT, DELETED, (COUNT - DELETED) as NOT_USED"
                + " FROM " + Views.PACKAGES
                + " JOIN " + "(" + "SELECT " + FiltersColumns.APK_ID + " AS apk_id2, " + "COUNT(*)" + " AS DELETED"
                + " FROM " + Tables.FILTERS
                + " WHERE " + FiltersColumns.DELETED + " = 1"
                + " GROUP BY " + FiltersColumns.APK_ID
                + ")" +  " ON ( " + FiltersColumns.APK_ID + " = " + "apk_id2" + ")";
        db.execSQL("CREATE VIEW " + Views.COUNTS + " AS " + sql);
    }

    /**
     * onUpgrade function of SQLite on version upgrade.
     * Versions up to 16 get the Vivid filter and its title renamed to Deep.
     * @param db database which invoke onUpgrade
     * @param oldVersion version which is stored in disk.
     * @param newVersion version which is newly build.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade called, oldVersion : " + oldVersion + ", newVersion : " + newVersion);
        // Every stored version at or below this one takes the single migration step below.
        int minimumVersion = 16;

        // A downgrade or an equal version leaves the schema and data unchanged.
        if (oldVersion < newVersion) {

            // Clamping sends, for example, version 12 to case 16. Versions above 16 match no case
            // and only reach the final log line.
            if (oldVersion <= minimumVersion) {
                oldVersion = minimumVersion;
            }
            switch (oldVersion) {
                case 16:
                    // Without config version "2" nothing is changed. The helper still records the
                    // new version, so this step does not run again on a later open.
                    if ((null != FilterProvider.getFloatingFeature()) && (FilterProvider.getFloatingFeature()
                            .getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER")
                            .equals("2"))) {
                        Log.i(TAG, "Apply changes of db version 16");
                        ContentValues newValues = new ContentValues();
                        String selection = null;
                        String[] selectionArgs = null;
                        // The same ContentValues is reused for both updates and is cleared between
                        // them, so the title update sets only its own two columns.
                        newValues.put(FiltersColumns.NAME, TITLE_DEEP);
                        newValues.put(FiltersColumns.FILENAME, "com.samsung.android.provider.filterprovider" + DOT_LIB
                                + TITLE_DEEP.toLowerCase() + DOT_SO);
                        selection = FiltersColumns.NAME + " = ?";
                        selectionArgs = new String[]{TITLE_VIVID};
                        // Updates every filter row named exactly "Vivid". If there is none, zero
                        // rows change and no error follows.
                        db.update(Tables.FILTERS, newValues, selection, selectionArgs);

                        Resources res = mContext.getResources();
                        // The "libdeep_title" string must exist in this package. A missing name
                        // gives resID 0, and getString then throws Resources.NotFoundException.
                        int resID = res.getIdentifier(PREFIX_LIB + TITLE_DEEP.toLowerCase() + SUFFIX_TITLE, "string",
                                "com.samsung.android.provider.filterprovider");
                        newValues.clear();
                        newValues.put(TitlesColumns.RSRC_NAME, PREFIX_LIB + TITLE_DEEP.toLowerCase() + SUFFIX_TITLE);
                        // The title is taken in the current locale, so the stored text matches the
                        // language in use during the upgrade.
                        newValues.put(TitlesColumns.TITLE, res.getString(resID));
                        Log.i(TAG, "For changing vivid to deep, get resource strings : " + res.getString(resID));

                        selection = TitlesColumns.RSRC_NAME + " = ?";
                        // Title rows keyed by "libvivid_title" are switched to "libdeep_title".
                        // Later lookups by resource name then find the Deep string.
                        selectionArgs = new String[]{PREFIX_LIB + TITLE_VIVID.toLowerCase() + SUFFIX_TITLE};
                        db.update(Tables.TITLES, newValues, selection, selectionArgs);
                        Log.i(TAG, "Complete update DB version 16 > 17");
                    }
            }
            // Logged after every upgrade from a lower version, whether or not the migration ran.
            Log.i(TAG, "There is nothing to be updated additionally");
        }
    }

    /**
     * package_id and icon reference other tables. category defaults to 2. The two order columns
     * default to 0 but, unlike the others, may hold null.
     */
    private static final String FD_CREATE_FILTER_TABLE = "CREATE TABLE " + Tables.FILTERS + " ("
        + FiltersColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + FiltersColumns.NAME + " TEXT NOT NULL, "
        + FiltersColumns.FILENAME + " TEXT NOT NULL, "
        + FiltersColumns.VERSION + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.HANDLER + " TEXT NOT NULL, "
        + FiltersColumns.FILTER_TYPE + " TEXT NOT NULL, "
        + FiltersColumns.POSX + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.POSY + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.WIDTH + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.HEIGHT + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.VENDOR + " TEXT, "
        + FiltersColumns.APK_ID + " INTEGER REFERENCES " + Tables.PACKAGES + "(_id), "
        + FiltersColumns.LIVE_TYPE + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.FAVORITE + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.DELETED + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.FRONT_DELETED + " INTEGER NOT NULL DEFAULT 0, "
        + FiltersColumns.ICON + " INTEGER REFERENCES " + Tables.ICONS + "(_id), "
        + FiltersColumns.FILTER_ORDER + " INTEGER DEFAULT 0, "
        + FiltersColumns.FRONT_FILTER_ORDER + " INTEGER DEFAULT 0, "
        + FiltersColumns.CATEGORY + " INTEGER NOT NULL DEFAULT 2 "
        + ");";

    /**
     * country, title and resource_name are all required, so any insert must supply a resource name
     * even for fixed titles.
     */
    private static final String FD_CREATE_TITLE_TABLE = "CREATE TABLE " + Tables.TITLES + " ("
        + TitlesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + TitlesColumns.COUNTRY + " TEXT NOT NULL, "
        + TitlesColumns.TITLE + " TEXT NOT NULL, "
        + TitlesColumns.RSRC_NAME + " TEXT NOT NULL, "
        + TitlesColumns.FILTER_ID + " INTEGER REFERENCES " + Tables.FILTERS + "(_id), "
        + TitlesColumns.APK_ID + " INTEGER REFERENCES " + Tables.PACKAGES + "(_id) "
        + ");";

    /**
     * Icons reference packages and packages reference icons, so the two tables point at each
     * other.
     */
    private static final String FD_CREATE_ICON_TABLE = "CREATE TABLE " + Tables.ICONS + " ("
        + IconsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + IconsColumns.FILENAME + " TEXT NOT NULL, "
        + IconsColumns.APK_ID + " INTEGER REFERENCES " + Tables.PACKAGES + "(_id) "
        + ");";

    private static final String FD_CREATE_PACKAGE_TABLE = "CREATE TABLE " + Tables.PACKAGES + " ("
        + PackagesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + PackagesColumns.NAME + " TEXT NOT NULL, "
        + PackagesColumns.ICON + " INTEGER REFERENCES " + Tables.ICONS + "(_id) "
        + ");";

    /**
     * Each texture file name belongs to one filter and package through these two references.
     */
    private static final String FD_CREATE_TEXTURE_TABLE = "CREATE TABLE " + Tables.TEXTURES + " ("
        + TexturesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + TexturesColumns.FILENAME + " TEXT NOT NULL, "
        + TexturesColumns.FILTER_ID + " INTEGER REFERENCES " + Tables.FILTERS + "(_id), "
        + TexturesColumns.APK_ID + " INTEGER REFERENCES " + Tables.PACKAGES + "(_id) "
        + ");";
}
