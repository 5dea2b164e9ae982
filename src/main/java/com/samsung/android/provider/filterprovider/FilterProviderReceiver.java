/*
 * Handles broadcasts for this provider. Both the platform locale-change action and the custom
 * locale action run FilterLocaleChanger. The reset action sends a delete through the content
 * resolver, so FilterProvider.delete does the work.
 */
package com.samsung.android.provider.filterprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class FilterProviderReceiver extends BroadcastReceiver {
	public final static String TAG = "FilterProviderReceiver";

	public static final String ACTION_INTENT_RESET_DB = "com.samsung.filterinstaller.RESET_DB";
	public static final String ACTION_INTENT_LOCALE_CHANGE = "com.samsung.filterprovider.LOCALE_CHANGE";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "onReceive in FilterProviderReceiver");
		String action = intent.getAction();

		if (Intent.ACTION_LOCALE_CHANGED.equals(action) || ACTION_INTENT_LOCALE_CHANGE.equals(action)) {
			FilterLocaleChanger localeChanger = new FilterLocaleChanger(context);
			localeChanger.changeLocale();
		} else if(ACTION_INTENT_RESET_DB.equals(action)) {
			Log.i(TAG, "onReceive in FilterProviderReceiver when ACTION_INTENT_RESET_DB");
			// AUTHORITY has the same text as PRELOAD_FILTER_PACKAGE_NAME_FILTERPROVIDER, which is
			// the name FilterProvider.delete treats as a full database reset.
			Uri uri = Uri.withAppendedPath(PreloadFilterInstaller.packagesUri, FilterProvider.AUTHORITY);
			context.getContentResolver().delete(uri, null, null);
		}
	}

}
