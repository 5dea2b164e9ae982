package com.samsung.android.provider.filterprovider;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the provider as Android does: through the app's ContentResolver, which starts the
 * provider that AndroidManifest.xml declares on first use, and the receiver through broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProviderTestBase {
    static final String CONFIG = "SEC_FLOATING_FEATURE_CAMERA_CONFIG_VERSION_FILTER_PROVIDER";
    static final String OWN = FilterProvider.AUTHORITY;

    final Context context = RuntimeEnvironment.getApplication();
    final ContentResolver resolver = context.getContentResolver();

    static Uri uri(String path) {
        return Uri.withAppendedPath(FilterProvider.AUTHORITY_URI, path);
    }

    /** Sets the device config; call before the provider is first reached. */
    static void config(String version) {
        System.setProperty(CONFIG, version);
    }

    @After
    public void clearConfig() {
        System.clearProperty(CONFIG);
    }

    /** Each row's values of the given columns, joined by spaces. */
    List<String> rows(String path, String... columns) {
        try (Cursor c = resolver.query(uri(path), null, null, null, null)) {
            List<String> rows = new ArrayList<>();
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (String column : columns) {
                    row.append(row.length() > 0 ? " " : "").append(c.getString(c.getColumnIndexOrThrow(column)));
                }
                rows.add(row.toString());
            }
            return rows;
        }
    }

    int count(String path) {
        try (Cursor c = resolver.query(uri(path), null, null, null, null)) {
            return c.getCount();
        }
    }

    void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ContentValues from name, value pairs. */
    static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    Uri insert(String path, Object... pairs) {
        return resolver.insert(uri(path), values(pairs));
    }

    /** Registers a filter of the package through the provider; answers its id. */
    String insertFilter(String name, String packageName, Object... more) {
        Object[] pairs = {"name", name, "filename", packageName + ".lib" + name.toLowerCase() + ".so",
                "package_name", packageName, "handler", "FALSE", "filter_type", "SINGLE", "vendor", "Example"};
        Object[] all = new Object[pairs.length + more.length];
        System.arraycopy(pairs, 0, all, 0, pairs.length);
        System.arraycopy(more, 0, all, pairs.length, more.length);
        return insert("filters", all).getLastPathSegment();
    }

    /**
     * Leaves filter.db as an earlier run would have, before the provider starts: one complete row
     * of the provider's own package per name, with its lib*_title title.
     */
    void writeDatabase(int version, String... names) {
        FilterDatabaseHelper helper = new FilterDatabaseHelper(context, "filter.db", null, version);
        SQLiteDatabase db = helper.getWritableDatabase();
        long packageId = db.insert("packages", null, values("name", OWN));
        for (String name : names) {
            String lib = "lib" + name.toLowerCase();
            long filterId = db.insert("filters", null, values("name", name, "filename", OWN + "." + lib + ".so",
                    "vendor", "SAMSUNG_MOBILE", "handler", "FALSE", "filter_type", "SINGLE", "package_id", packageId));
            db.insert("titles", null, values("country", "US", "title", name, "resource_name", lib + "_title",
                    "filter_id", filterId, "package_id", packageId));
        }
        helper.close();
    }
}
