/*
 * Serves filters and their packages, icons, titles and textures from a SQLite database through a
 * content provider. Every request URI is matched by sUriMatcher to an integer code, and that code
 * picks the table or view, any extra selection clause and the URIs to notify. Inserts of filters,
 * titles, textures and icons first turn a package_name value into a package row id, so a packages
 * row with that name must already exist. A config string read from mFloatingFeature chooses the
 * preload source in onCreate, how filter_order is assigned on insert, and whether filter queries
 * are sorted by it. Deletes remove dependent rows table by table.
 */
package com.samsung.android.provider.filterprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.feature.FloatingFeature;

import java.util.HashMap;
import java.util.List;

public class FilterProvider extends ContentProvider {
    private final static String TAG = "FilterProvider";
	
	private static final int DBVERSION = 17;	
    private static final String DBNAME = "filter.db";
	
	public static final String AUTHORITY = "com.samsung.android.provider.filterprovider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	public static final String PRELOAD_FILTER_PACKAGE_NAME = "com.sec.android.filter";
	public static final String PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER = "com.samsung.android.provider.filterprovider";
    public static final String FILTERS_CONTENT_TYPE = "vnd.android.cursor.dir/filters";
    public static final String FILTERS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/filters";
    public static final Uri FILTERS_URI = Uri.withAppendedPath(AUTHORITY_URI, "filters");
	public static final String TITLES_CONTENT_TYPE = "vnd.android.cursor.dir/titles";
    public static final String TITLES_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/titles";
	public static final String TEXTURES_CONTENT_TYPE = "vnd.android.cursor.dir/textures";
    public static final String TEXTURES_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/textures";
	public static final String PACKAGES_CONTENT_TYPE = "vnd.android.cursor.dir/packages";
    public static final String PACKAGES_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/packages";
	public static final String ICONS_CONTENT_TYPE = "vnd.android.cursor.dir/icons";
    public static final String ICONS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/icons";
	
    /**
     * URI match codes, grouped by table in thousands: 1xxx filters, 2xxx packages, 3xxx icons,
     * 4xxx titles, 5xxx textures.
     */
    private final static int FILTERS = 1000;
    private final static int FILTERS_ID = 1001;
    private final static int FILTERS_FAVORITES = 1002;
    private final static int FILTERS_LIVE = 1003;
	private final static int FILTERS_POST = 1004;
    private final static int FILTERS_NAME = 1005;
    private final static int FILTERS_INCDEL = 1006;
	
	private final static int PACKAGES = 2000;
	private final static int PACKAGES_ID = 2001;
	private final static int PACKAGES_NAME = 2002;
	private final static int PACKAGES_FILTERS = 2003;
	private final static int PACKAGES_ID_FILTERS = 2004;
	
	private final static int ICONS = 3000;
	private final static int ICONS_ID = 3001;
	
	private final static int TITLES = 4000;
	private final static int TITLES_ID = 4001;
	
	private final static int TEXTURES = 5000;
	private final static int TEXTURES_ID = 5001;
	
	private final static String FILTER_ORDER = "filter_order";
	
    private static final UriMatcher sUriMatcher;

    private Context mContext;
    private FilterDatabaseHelper mDbHelper;
	/**
	 * Keys are built as "<package>.<lib>.so" from the preload info and compared with a filter's
	 * filename; the value is the index in the available-filter list, but only key membership is
	 * ever checked. Filled lazily by insertFilters.
	 */
	private HashMap<String, Integer> mThirdPartyBuiltInList = new HashMap<String, Integer>();

	/**
	 * Scratch buffer reused by every insertFilters call; because it is shared, insertFilters is
	 * synchronized.
	 */
	private final ContentValues mValues = new ContentValues();

	private static final FloatingFeature mFloatingFeature = FloatingFeature.getInstance();
	
    static {
        // UriMatcher tries the children of a path segment in the order they were added, so the
        // literal segments come before "#" and "#" before "*". For example, "filters/live" gives
        // FILTERS_LIVE, "filters/12" gives FILTERS_ID, and "filters/abc" gives FILTERS_NAME.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        sUriMatcher.addURI(AUTHORITY, "filters", FILTERS);
        sUriMatcher.addURI(AUTHORITY, "filters/favorites", FILTERS_FAVORITES);
        sUriMatcher.addURI(AUTHORITY, "filters/live", FILTERS_LIVE);
		sUriMatcher.addURI(AUTHORITY, "filters/post", FILTERS_POST);
        sUriMatcher.addURI(AUTHORITY, "filters/include_deleted", FILTERS_INCDEL);
        sUriMatcher.addURI(AUTHORITY, "filters/#", FILTERS_ID);
        sUriMatcher.addURI(AUTHORITY, "filters/*", FILTERS_NAME);

        sUriMatcher.addURI(AUTHORITY, "packages", PACKAGES);
		sUriMatcher.addURI(AUTHORITY, "packages/#", PACKAGES_ID);
		sUriMatcher.addURI(AUTHORITY, "packages/#/filters", PACKAGES_ID_FILTERS);
		sUriMatcher.addURI(AUTHORITY, "packages/*", PACKAGES_NAME);
		sUriMatcher.addURI(AUTHORITY, "packages/*/filters", PACKAGES_FILTERS);
		
        sUriMatcher.addURI(AUTHORITY, "icons", ICONS);
		sUriMatcher.addURI(AUTHORITY, "icons/#", ICONS_ID);
		
		sUriMatcher.addURI(AUTHORITY, "titles", TITLES);
		sUriMatcher.addURI(AUTHORITY, "titles/#", TITLES_ID);
		
		sUriMatcher.addURI(AUTHORITY, "textures", TEXTURES);
		sUriMatcher.addURI(AUTHORITY, "textures/#", TEXTURES_ID);
    }
	
	/**
	 * Maps a matched code to its dir or item MIME type; the package name and package-filters paths
	 * report the packages dir type, and an unmatched URI yields null.
	 */
	@Override
	public String getType(Uri uri) {
		
        String type = null;

		switch (sUriMatcher.match(uri)) {
                
		case FILTERS_ID:
                type = FILTERS_CONTENT_ITEM_TYPE;
			break;

        case FILTERS_FAVORITES:
        case FILTERS:
		case FILTERS_POST:
		case FILTERS_LIVE:
        case FILTERS_INCDEL:
                type = FILTERS_CONTENT_TYPE;
            break;
                
		case TITLES_ID:
                type = TITLES_CONTENT_ITEM_TYPE;
            break;

		case TITLES:
                type = TITLES_CONTENT_TYPE;
            break;
                
		case TEXTURES_ID:
                type = TEXTURES_CONTENT_ITEM_TYPE;
            break;

		case TEXTURES:
                type = TEXTURES_CONTENT_TYPE;
            break;

		case PACKAGES_ID:
                type = PACKAGES_CONTENT_ITEM_TYPE;
            break;

		case PACKAGES:
		case PACKAGES_NAME:
		case PACKAGES_FILTERS:
		case PACKAGES_ID_FILTERS:
                type = PACKAGES_CONTENT_TYPE;
            break;
                
		case ICONS_ID:
                type = ICONS_CONTENT_ITEM_TYPE;
            break;

		case ICONS:
                type = ICONS_CONTENT_TYPE;
            break;
        }

        return type;
    }

	@Override
    public boolean onCreate() {
        /**
         * Creates and updates the database on demand when opening it. Helper
         * class to create database the first time the provider is initialized
         * and upgrade it when a new provider version is released.
         */
        mContext  = getContext();

        mDbHelper = new FilterDatabaseHelper(mContext, DBNAME, null, DBVERSION);

		// The values "1" or "2" load preloads from this provider's own package name; any other
		// value uses PRELOAD_FILTER_PACKAGE_NAME.
		String cameraVersionConfig = mFloatingFeature.getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER");
		if (cameraVersionConfig.equals("1") || cameraVersionConfig.equals("2")) {
			PreloadFilterInstaller preloadInstaller = new PreloadFilterInstaller(this, PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER);
			preloadInstaller.installFilters();
		} else {
			PreloadFilterInstaller preloadInstaller = new PreloadFilterInstaller(this, PRELOAD_FILTER_PACKAGE_NAME);
			preloadInstaller.installFilters();
		}

        return true;
    }

	/**
	 * Sends each insertable table to its helper. A positive id is appended to the request URI and
	 * that URI is notified; any other id throws SQLException. URIs that are not plain table paths
	 * return null without writing.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		
		long id = 0;
		Uri filterUri = null;
		
		switch (sUriMatcher.match(uri)) {

            case FILTERS:
                id = insertFilters(initialValues);
                break;

            case TITLES:
                id = insertTitles(initialValues);
				// Titles keep their filter_id value after insertTitles, so the owning filter's URI
				// is notified as well, letting observers of that filter refresh.
				if (id > 0 && initialValues.containsKey("filter_id")) {
                    filterUri = Uri.withAppendedPath(FILTERS_URI, initialValues.getAsString("filter_id"));
                }
                break;
                
            case TEXTURES:
                id = insertTextures(initialValues);
                break;
                
			case PACKAGES:
                id = insertPackages(initialValues);
                break;

            case ICONS:
                id = insertIcons(initialValues);
                if (id > 0 && initialValues.containsKey("filter_id")) {
                    filterUri = Uri.withAppendedPath(FILTERS_URI, initialValues.getAsString("filter_id"));
                }
                break;

		default:
                return null;
        }

		if (id > 0) {
            Uri retUri = ContentUris.withAppendedId(uri, id);

            getContext().getContentResolver().notifyChange(retUri, null);

            if (filterUri != null) {
                getContext().getContentResolver().notifyChange(filterUri, null);
            }

            return retUri;
        }

		throw new SQLException("Failed to insert row into " + uri);
    }

	/**
	 * The package_name key is removed whenever it is present, even when no package matches.
	 * Returns true only when a packages row with that name exists and its id has been stored under
	 * package_id. Returns false when the key is absent.
	 */
	private boolean replacePackageNameWithID(ContentValues cv) {

        boolean replaced = false;
        
        if (cv.containsKey("package_name")) {

            String packageName = cv.getAsString("package_name");
            cv.remove("package_name");

			long packageID = getPackageId(packageName);

            if (packageID >= 0) {
                cv.put("package_id", packageID);
                replaced = true;
            }
        }
        
        return replaced;
    }

	/**
	 * Returns the _ID of the first packages row with that name, or -1 when there is none.
	 */
	private long getPackageId(String packageName) {
		long packageID = -1;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		Cursor cursor = db.query("packages",
                         new String[] {"_ID"},
                         "name = ?",
                         new String[] {packageName},
                         null, null, null);
		try {
			if (cursor.moveToNext()) {
				packageID = cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}

		return packageID;
	}

	/**
	 * Needs both filter_id and package_name; if either is missing it returns -1 and writes
	 * nothing. filter_id is taken out before the insert so it is not written as an icons column.
	 * It is then used to point that filter's icon column at the new icon row.
	 */
	private long insertIcons(ContentValues iconsParams) {
        SQLiteDatabase db;
        long iconId = -1;
		Long filterId = -1L;
        
        if (iconsParams.containsKey("filter_id")) {
            filterId = iconsParams.getAsLong("filter_id");
            iconsParams.remove("filter_id");
        } else {
            return iconId;
        }
        
        if (!replacePackageNameWithID(iconsParams)) {
            return iconId;
        }

        db = mDbHelper.getWritableDatabase();
        
        iconId = db.insert("icons", null, iconsParams);

        ContentValues filterValues = new ContentValues();
        filterValues.put("icon", iconId);
        db.update("filters", filterValues, "_ID = ?", new String[] {
            String.valueOf(filterId)
        });
        
        return iconId;
    }

	private long insertTitles(ContentValues titlesParams) {
        if (!replacePackageNameWithID(titlesParams))
            return -1;

        return mDbHelper.getWritableDatabase().insert("titles", null, titlesParams);
    }

    private long insertTextures(ContentValues texturesParams) {
        if (!replacePackageNameWithID(texturesParams))
            return -1;

        return mDbHelper.getWritableDatabase().insert("textures", null, texturesParams);
    }
	
	/**
	 * The incoming "icon" value is a filename. It is swapped for the id of an icons row with that
	 * filename, reusing an existing row or creating one. The package is then inserted or updated
	 * by name, and the icon row is tagged with the package id. Example: {name:"p", icon:"a.png"}
	 * with neither row present inserts icons row 7, stores icon=7, inserts package 3, and then
	 * sets package_id=3 on icon 7.
	 */
	private long insertPackages(ContentValues packagesParams) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		String filename;
        Cursor cursor;

        ContentValues iconsParams = new ContentValues();
        long iconId = -1;
        
        if (packagesParams.containsKey("icon")) {
            
            filename = packagesParams.getAsString("icon");
            
            cursor = db.query("icons",
                             new String[] {"_ID"},
                             "filename=?",
                             new String[] {filename},
                             null, null, null);
            
            try {
				if (cursor.moveToFirst()) {
                    iconId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }

            if (iconId == -1) {
                iconsParams.put("filename", filename);
                iconId = db.insert("icons", null, iconsParams);
            }

            packagesParams.put("icon", iconId);
        }
		
		long packageId = -1;

		String name = packagesParams.getAsString("name");
        
        cursor = db.query("packages",
                         new String[] {"_ID"},
                         "name = ?",
                         new String[] {name},
                         null, null, null);
        
        try {
			if (cursor.moveToFirst()) {
                packageId = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        
		// Matching on name makes re-sending a package update the existing row in place instead of
		// creating a second one with the same name.
		if (packageId == -1) {
			packageId = db.insert("packages", null, packagesParams);
        } else {
			db.update("packages", packagesParams, "_ID = ?", new String[] {
                String.valueOf(packageId)
            });
        }
        
        // The icons row is only linked to the package once the package id is known, after the
        // insert or update.
        iconsParams.clear();
		iconsParams.put("package_id", packageId);
        db.update("icons", iconsParams, "_ID = ?", new String[] {
            String.valueOf(iconId)
        });

		return packageId;
    }

    /**
     * Copies the caller's values into mValues and forces favorite to 0. If package_name resolves,
     * it assigns an order number and inserts; otherwise it returns -1 and nothing is written.
     * Example: with the current maximum filter_order at 9, a new filter gets 10.
     */
    private synchronized long insertFilters(ContentValues filtersParams) {

		Cursor cursorID = null;
		int orderNo = 1;
        long filterID = -1;

        mValues.clear();
		mValues.putAll(filtersParams);
        mValues.put("favorite", 0);

		// The list is rebuilt only while it is empty, so if the preload info yields no named
		// packages, it is recomputed on every insert.
		if (mThirdPartyBuiltInList.size() == 0) {

			PreloadFilterInstaller preloadFilterInstaller;
			String cameraVersionConfig = mFloatingFeature.getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER");

			if (cameraVersionConfig.equals("1") || cameraVersionConfig.equals("2")) {
				preloadFilterInstaller = new PreloadFilterInstaller(this, PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER);
			} else {
				preloadFilterInstaller = new PreloadFilterInstaller(this, PRELOAD_FILTER_PACKAGE_NAME);
			}
			PreloadInfo preloadInfo = preloadFilterInstaller.getPreloadInfo();

			for (int i=0 ; i< preloadInfo.getAvailableFilters().size() ; i++) {
				// Entries with an empty package name are skipped, so they can never match a
				// filename.
				if (!preloadInfo.getAvailableFilters().get(i).mPackageName.equals("")) {
					mThirdPartyBuiltInList.put(preloadInfo.getAvailableFilters().get(i).mPackageName+"."+preloadInfo.getAvailableFilters().get(i).mLibName+".so", i);
				}
			}
		}

		boolean replaced = replacePackageNameWithID(mValues);

		if (replaced) {
			// The subquery is the projection of a query over filters, so it returns one row per
			// existing filter, each holding the same maximum. When the table is empty, moveToFirst
			// fails, no order is set, and the insert still runs.
			cursorID = mDbHelper.getReadableDatabase().query("filters",
															new String[] { "(SELECT MAX(filter_order) FROM filters)" },
															null,
															null,
															null,
															null,
															null);
			if (cursorID == null) {
				Log.e(TAG,"cursor is null");
			} else {
				try {
					if (cursorID.moveToFirst()){
						String cameraVersionConfig = mFloatingFeature.getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER");	
						 // For "1" or "0", filter_order is set to the maximum plus 1. For any
						 // other value, filenames found in mThirdPartyBuiltInList get no order,
						 // and the rest get the same number in both filter_order and
						 // front_filter_order.
						 if (cameraVersionConfig.equals("1") || cameraVersionConfig.equals("0") || mThirdPartyBuiltInList.containsKey(mValues.get("filename"))) {
							 if (cameraVersionConfig.equals("1") || cameraVersionConfig.equals("0")) {
								orderNo = cursorID.getInt(0);
								orderNo++;
								mValues.put(FILTER_ORDER, orderNo);
							 }
						 } else {
							 orderNo = cursorID.getInt(0);
		                     orderNo++;
		                     mValues.put(FILTER_ORDER, orderNo);
							 mValues.put("front_filter_order", orderNo);
						 }
		                   
					}

					filterID = mDbHelper.getWritableDatabase().insert("filters", null, mValues);
				} finally {
					cursorID.close();
				}
			}

        }

        return filterID;
    }

    /**
     * Puts arg first because every caller adds its own "?" at the start of the selection, and the
     * first placeholder binds the first argument. Example: ["a","b"] with "5" becomes
     * ["5","a","b"]. With null args it returns a one-element array holding arg, which is null when
     * arg is null.
     */
    private String[] insertSelectionArg(String[] selectionArgs, String arg) {

        String[] newSelectionsArgs = null;

        if (selectionArgs == null) {

            if (arg == null)
                newSelectionsArgs = new String[1];
            else
                newSelectionsArgs = new String[] {
                arg
            };

        } else {
            newSelectionsArgs = new String[selectionArgs.length + 1];
            newSelectionsArgs[0] = arg;
            System.arraycopy(selectionArgs, 0, newSelectionsArgs, 1, selectionArgs.length);
        }

        return newSelectionsArgs;
    }
	/**
	 * Filter codes read view_filters and package listings read view_packages. Each case narrows
	 * the caller's selection instead of replacing it. Codes without a case here, such as
	 * FILTERS_ID, PACKAGES_ID and TITLES, reach default and throw IllegalArgumentException.
	 */
	@Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		String tableName = "view_filters";
		int uriType = sUriMatcher.match(uri);

        switch (uriType) {

        case FILTERS_FAVORITES:
			// The caller's clause is wrapped in parentheses so that an OR inside it cannot escape
			// the added favorite = 1 condition. The live, post and other cases below follow the
			// same rule.
			if (TextUtils.isEmpty(selection))
                    selection = "favorite = 1";
            else
                    selection = "(" + selection + ") AND favorite = 1";
                break;
                
        case FILTERS_LIVE:
                if (TextUtils.isEmpty(selection))
                    selection = "livepost = 1";
                else
                    selection = "(" + selection + ") AND livepost = 1";
                break;
                
		case FILTERS_POST:
                if (TextUtils.isEmpty(selection))
                    selection = "livepost = 2";
                else
                    selection = "(" + selection + ") AND livepost = 2";
                break;
                
        case FILTERS_INCDEL:
        case FILTERS:
			// Only the plain filters path hides rows with deleted set; include_deleted shares the
			// sort handling but returns every row.
			if (uriType == FILTERS) {
				if (TextUtils.isEmpty(selection))
                    selection = "deleted = 0";
                else
                    selection = "deleted = 0 AND (" + selection + ")";
            }
                
			String cameraVersionConfig = mFloatingFeature.getString("SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER");
			// For "1" or "0", filter_order becomes the primary sort key and any caller sort order
			// becomes a tie-breaker.
			if (cameraVersionConfig.equals("1") || cameraVersionConfig.equals("0")) {
			
				if (TextUtils.isEmpty(sortOrder)) {
					sortOrder = FILTER_ORDER;
				} else {
					sortOrder = FILTER_ORDER + ", " + sortOrder;
				}
			}
                break;
                
        case PACKAGES:
				tableName = "view_packages";
                break;
                
			case PACKAGES_FILTERS:
                {
					// The path is packages/<name>/filters, so the second-to-last segment is the
					// package name; for example, packages/p/filters binds "p" to package_name in
					// view_filters.
					List<String> paths = uri.getPathSegments();
					String argId = paths.get(paths.size() - 2);
                    
                    if (TextUtils.isEmpty(selection))
                        selection = "package_name = ?";
                    else
                        selection = "package_name = ? AND (" + selection + ")";
                    
                    selectionArgs = insertSelectionArg(selectionArgs, argId);
                }
                break;
                
        case ICONS:
                tableName = "icons";
                break;
                
        case ICONS_ID:
                {
					String argId = uri.getLastPathSegment();
                    tableName = "icons";
                    
                    if (TextUtils.isEmpty(selection))
                        selection = "_ID = ?";
                    else
                        selection = "_ID = ? AND (" + selection + ")";
                    
                    selectionArgs = insertSelectionArg(selectionArgs, argId);
                }
                break;
                
        case TEXTURES:
                tableName = "textures";
                break;
                
        case TEXTURES_ID:
                {
					String argId = uri.getLastPathSegment();
                    tableName = "textures";
                    
                    if (TextUtils.isEmpty(selection))
                        selection = "_ID = ?";
                    else
                        selection = "_ID = ? AND (" + selection + ")";
                    
                    selectionArgs = insertSelectionArg(selectionArgs, argId);
                }
                break;
                
            default:
			throw new IllegalArgumentException(uri.toString());
        }

		// Grouping and having are always null; only table, projection, selection, arguments and
		// sort order vary by URI.
		Cursor ret = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);

		// Registers the request URI so that the notifyChange calls in insert, update and delete
		// make observers of this cursor re-query.
		ret.setNotificationUri(getContext().getContentResolver(), uri);
        
        return ret;
    }

	/**
	 * Only the filters path, single-filter ids and single-title ids are handled; any other URI
	 * changes nothing and returns 0 without notifying.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        String argId;
        int retVal = 0;

		switch (sUriMatcher.match(uri)) {

		case FILTERS:
                retVal = mDbHelper.getWritableDatabase().update("filters", values, selection, selectionArgs);
                // Notify changes
                getContext().getContentResolver().notifyChange(uri, null);
                break;

        case FILTERS_ID:
                // The id in the URI is bound as the first argument and ANDed with the caller's
                // clause, so the update can never reach another row.
                argId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection)) {
                    selection = "_ID = ?";
                } else {
                    selection = "_ID = ? AND (" + selection + ")";
                }

                selectionArgs = insertSelectionArg(selectionArgs, argId);
                retVal = mDbHelper.getWritableDatabase().update("filters", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
                
        case TITLES_ID:
                argId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection)) {
                    selection = "_ID = ?";
                } else {
                    selection = "_ID = ? AND (" + selection + ")";
                }

                selectionArgs = insertSelectionArg(selectionArgs, argId);
                retVal = mDbHelper.getWritableDatabase().update("titles", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                // The title's filter_id is read after the update, so if the update changed it, the
                // filter now linked to the title is the one notified.
                Cursor cursor = mDbHelper.getReadableDatabase().query("titles", new String[] {"filter_id"},
                        "_ID = ?", new String[] {argId}, null, null, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        getContext().getContentResolver().notifyChange(Uri.withAppendedPath(FILTERS_URI, cursor.getString(0)), null);
                    }
                } finally {
                    cursor.close();
                }
                break;
                
                
            }

        return retVal;
    }

	/**
	 * Handles delete by filter id, by filter name, and by package name; any other URI throws. Each
	 * handled case notifies the request URI afterward, whether or not rows were removed.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

        String argId = null;
		int retVal = 0;

		switch (sUriMatcher.match(uri)) {

		case FILTERS_ID:
				argId = uri.getLastPathSegment();

                retVal = DeleteFilterById(argId);
                break;

			case FILTERS_NAME:
                {
					argId = uri.getLastPathSegment();

					retVal = DeleteFilterByName(argId);
                }
                break;

			case PACKAGES_NAME:
                {
					argId = uri.getLastPathSegment();
					Log.d(TAG,"delete when PACKAGE_NAME : 2002 \npackageName : " + argId);
					// Either preload package name triggers a full reset: the helper is closed, the
					// database file and its journal are deleted, and the method returns 0.
					if (argId.equals(PRELOAD_FILTER_PACKAGE_NAME) || argId.equals(PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER)) {
						mDbHelper.close();
						boolean b1 = mContext.deleteDatabase(mContext.getDatabasePath(DBNAME).getPath());
						boolean b2 = mContext.deleteDatabase(mContext.getDatabasePath(DBNAME).getPath() + "-journal");
						Log.d(TAG, "reset DB = " + b1 + ", " +b2);
					} else {
						// Any other package is looked up by name, and nothing is deleted when no
						// row matches.
						Long pkgId = queryPackageId(argId);
						if (pkgId >= 0) {
							retVal = deletePackageAndItsFilters(pkgId);
	                }
            }
                }
                break;
	
	default:
			throw new IllegalArgumentException(
				"Unknown URI " + uri);
    }

		// Notify change
		getContext().getContentResolver().notifyChange(uri, null);

		return retVal;
    }

	/**
	 * An unknown name yields -1, which is passed on as the id string "-1".
	 */
	private int DeleteFilterByName(String filterName) {
		Long filterId = queryFilterId(filterName);

		return DeleteFilterById(String.valueOf(filterId));
	}

	/**
	 * The icon must be deleted first, because its subquery reads filters.icon, and that row is
	 * gone once the filter is deleted. Only the count of deleted filters rows is returned.
	 */
	private int DeleteFilterById(String argId) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		db.delete("icons", "_ID = (SELECT icon FROM filters WHERE _ID = ?)", new String[] { argId });
		int retVal = db.delete("filters", "_ID = ?", new String[] { argId });
		db.delete("titles", "filter_id = ?", new String[] { argId });
		db.delete("textures", "filter_id = ?", new String[] { argId });

		return retVal;

	}

	/**
	 * Rows that reference the package are removed before the package row itself. The result counts
	 * only packages rows deleted, so it is 0 or 1 for a unique name.
	 */
	private int deletePackageAndItsFilters(Long pkgId) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		db.delete("filters", "package_id = ?", new String[] {
            String.valueOf(pkgId)
        });
		db.delete("icons", "package_id = ?", new String[] {
            String.valueOf(pkgId)
        });
		db.delete("titles", "package_id = ?", new String[] {
            String.valueOf(pkgId)
        });
		db.delete("textures", "package_id = ?", new String[] {
            String.valueOf(pkgId)
        });
		
		return db.delete("packages", "_ID = ?", new String[] {
            String.valueOf(pkgId)
        });
	}

	/**
	 * Returns the _ID of the first filter with that name, or -1 when none matches.
	 */
	private Long queryFilterId(String filterName) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Long retVal = -1L;

		Cursor cursor = db.query("filters",
                         new String[] {"_ID"},
                         "name = ?",
                         new String[] {filterName},
                         null, null, null);
        try {
			if (cursor.moveToNext()) {
                retVal = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }

        return retVal;
    }

	/**
	 * Same lookup as getPackageId, but returns a boxed Long; the result is -1 when no package has
	 * that name.
	 */
	private Long queryPackageId(String packageName) {

        Long retVal = -1L;

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor = db.query("packages",
                         new String[] {"_ID"},
                         "name = ?",
                         new String[] {packageName},
                         null, null, null);
        try {
            if (cursor.moveToNext()) {
                retVal = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }

        return retVal;
    }
	
	/**
	 * Gives other classes the single FloatingFeature instance this provider reads its config
	 * string from.
	 */
	public static FloatingFeature getFloatingFeature(){
		return mFloatingFeature;
	}
}
