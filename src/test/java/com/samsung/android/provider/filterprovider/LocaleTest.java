/*
 * Checks that a locale broadcast rewrites each title from its package's string and sets the
 * country taken from the new locale. The first test runs both accepted actions in one loop and
 * resets the rows before each pass. The second test shows that a package that cannot be reached
 * leaves its titles as they were.
 */
package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A locale change gives every title its package's string and the new country. */
public class LocaleTest extends ProviderTestBase {

    @Test
    public void bothActionsRelocalizeTitlesButSkipRowsWithoutResourceName() {
        config("2");
        // Each entry holds the action, the Robolectric qualifier that sets the locale, and the
        // country that the rewritten titles should carry.
        String[][] changes = {{Intent.ACTION_LOCALE_CHANGED, "de-rDE", "DE"},
                {FilterProviderReceiver.ACTION_INTENT_LOCALE_CHANGE, "fr-rFR", "FR"}};
        for (String[] change : changes) {
            // Each pass makes the title stale again, so only this broadcast can restore "Film".
            resolver.update(uri("titles/1"), values("title", "Stale"), null, null);
            // With resource_name empty the row has no string to look up, so "Kept" and the old
            // country "US" must survive.
            resolver.update(uri("titles/2"), values("title", "Kept", "resource_name", ""), null, null);
            // Filter 9, Delicious, is marked deleted, yet its title is still expected to be
            // rewritten; hence the include_deleted listing below.
            resolver.update(uri("filters/9"), values("deleted", 1), null, null);
            RuntimeEnvironment.setQualifiers(change[1]);
            broadcast(change[0]);
            List<String> titles = rows("filters/include_deleted", "name", "title", "country");
            assertTrue(change[0], titles.contains("Film Film " + change[2]));
            assertTrue(change[0], titles.contains("Deep Kept US"));
            assertTrue(change[0], titles.contains("Delicious Delicious " + change[2]));
        }
    }

    @Test
    public void packageThatIsNotInstalledEndsThePass() {
        // Under config "0" every preload row belongs to com.sec.android.filter, and this test
        // expects it not to be installed.
        config("0");
        resolver.update(uri("titles/1"), values("title", "Stale"), null, null);
        RuntimeEnvironment.setQualifiers("de-rDE");
        broadcast(Intent.ACTION_LOCALE_CHANGED);
        // The title stays "Stale" and the country stays "US", so the pass ends before it changes
        // this row.
        assertEquals("Vignette Stale US", rows("filters", "name", "title", "country").get(0));
    }
}
