package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** Opening a version 16 filter.db at version 17 renames Vivid to Deep under config "2". */
public class UpgradeTest extends ProviderTestBase {
    /** As many complete rows as config "2" preloads, so that the start installs nothing. */
    static final String[] VERSION_16_FILTERS = {"Film", "Vivid", "Calm", "Retro", "Pastel", "Grayscale",
            "Evergreen", "Dawn", "Delicious", "Riddle", "Gold", "Sweet", "Nostalgia", "Rose", "Monogram", "Everyday"};

    List<String> filters() {
        return rows("filters", "name", "filename", "title", "resource_name");
    }

    @Test
    public void config2RenamesVividToDeep() {
        config("2");
        writeDatabase(16, VERSION_16_FILTERS);
        assertTrue(filters().contains("Deep " + OWN + ".libdeep.so Deep libdeep_title"));
        assertFalse(filters().toString().contains("ivid"));
    }

    @Test
    public void otherConfigsKeepVivid() {
        config("1");
        writeDatabase(16, VERSION_16_FILTERS);
        assertTrue(filters().contains("Vivid " + OWN + ".libvivid.so Vivid libvivid_title"));
    }
}
