package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 5: removing a filter by id or by name, and a package with all that it registered. */
public class RemoveTest extends ProviderTestBase {

    @Test
    public void deleteByIdRemovesThatFilter() {
        config("2");
        resolver.delete(uri("filters/1"), null, null);
        assertFalse(rows("filters/include_deleted", "name").contains("Film"));
        assertEquals(15, count("filters/include_deleted"));
    }

    @Test
    public void deleteByNameRemovesThatFilterAndLeavesTheOthers() {
        config("2");
        resolver.delete(uri("filters/Calm"), null, null);
        assertFalse(rows("filters/include_deleted", "name").contains("Calm"));
        assertEquals(15, count("filters/include_deleted"));
    }

    @Test
    public void deletePackageRemovesItsFiltersIconsAndTextures() {
        config("1");
        String example = "com.example.filter";
        insert("packages", "name", example, "icon", "example.png");
        String filterId = insertFilter("Example", example);
        insert("icons", "package_name", example, "filter_id", filterId, "filename", "example_icon.png");
        insert("textures", "package_name", example, "filter_id", filterId, "filename", "example_tex.png");
        assertEquals(1, resolver.delete(uri("packages/" + example), null, null));
        assertEquals(7, count("filters/include_deleted"));
        assertEquals(7, count("icons"));
        assertEquals(0, count("textures"));
        assertEquals(1, count("packages"));
    }
}
