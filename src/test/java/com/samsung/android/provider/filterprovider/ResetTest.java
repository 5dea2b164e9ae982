/*
 * Checks that a RESET_DB broadcast empties the filter tables. It also checks that starting over a
 * filter.db with fewer complete rows than the preload replaces those rows with the preload set.
 * After the reinstall, each filter's icon id must lead to the icon file that matches its library
 * name.
 */
package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** RESET_DB drops the filter database; the preload install starts with the same reset. */
public class ResetTest extends ProviderTestBase {

    @Test
    public void resetBroadcastDeletesTheDatabase() {
        config("2");
        assertEquals(16, count("filters"));
        // broadcast also runs the main looper until it is idle, so the reset has finished before
        // the counts below.
        broadcast(FilterProviderReceiver.ACTION_INTENT_RESET_DB);
        assertEquals(0, count("filters/include_deleted"));
        assertEquals(0, count("icons"));
    }

    @Test
    public void reinstallOverPartialDatabaseLeavesOnlyThePreloadRows() {
        config("1");
        // Two rows are fewer than the seven that config "1" preloads, so the start installs again
        // and "Old" and "Older" disappear.
        writeDatabase(17, "Old", "Older");
        assertEquals(Arrays.asList("Vignette", "Vintage", "Faded colour", "Greyscale", "Tint", "Cartoon", "Moody"),
                rows("filters/include_deleted", "title"));
        assertEquals(1, count("packages"));
        Map<String, String> icons = new HashMap<>();
        // Maps each icon id to its filename, splitting on the single space that rows() puts
        // between the columns.
        for (String icon : rows("icons", "_ID", "filename")) {
            icons.put(icon.split(" ")[0], icon.split(" ")[1]);
        }
        for (String filter : rows("filters", "icon", "filename")) {
            // For example, a filename ending in ".libvignette.so" should have an icon ending in
            // ".libvignette.png" under the Res folder.
            String lib = filter.split(" ")[1].replaceAll("\\.so$", ".png");
            assertEquals(lib, "/system/cameradata/preloadfilters/Res/" + lib, icons.get(filter.split(" ")[0]));
        }
    }
}
