package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** Job 8: RESET_DB drops the filter database; the preload install starts with the same reset. */
public class ResetTest extends ProviderTestBase {

    @Test
    public void resetBroadcastDeletesTheDatabase() {
        config("2");
        assertEquals(16, count("filters"));
        broadcast(FilterProviderReceiver.ACTION_INTENT_RESET_DB);
        assertEquals(0, count("filters/include_deleted"));
        assertEquals(0, count("icons"));
    }

    @Test
    public void reinstallOverPartialDatabaseLeavesOnlyThePreloadRows() {
        config("1");
        writeDatabase(17, "Old", "Older");
        assertEquals(Arrays.asList("Vignette", "Vintage", "Faded colour", "Greyscale", "Tint", "Cartoon", "Moody"),
                rows("filters/include_deleted", "title"));
        assertEquals(1, count("packages"));
    }
}
