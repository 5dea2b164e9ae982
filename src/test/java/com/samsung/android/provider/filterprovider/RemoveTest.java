package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Removing a filter by id or by name, and a package with all that it registered. */
public class RemoveTest extends ProviderTestBase {

    static final String EXAMPLE = "com.example.filter";

    /**
     * Registers a package with its own icon and two filters, Apple and Berry, whose icons, titles
     * and textures are inserted Berry first, so that no row id equals its filter's id; answers
     * Apple's id.
     */
    String registerAppleAndBerry() {
        config("1");
        insert("packages", "name", EXAMPLE, "icon", "example.png");
        String apple = insertFilter("Apple", EXAMPLE);
        String berry = insertFilter("Berry", EXAMPLE);
        for (String[] filter : new String[][] {{berry, "berry"}, {apple, "apple"}}) {
            insert("icons", "package_name", EXAMPLE, "filter_id", filter[0], "filename", filter[1] + ".png");
            insert("titles", "package_name", EXAMPLE, "filter_id", filter[0], "country", "US",
                    "title", filter[1], "resource_name", "lib" + filter[1] + "_title");
            insert("textures", "package_name", EXAMPLE, "filter_id", filter[0], "filename", filter[1] + ".tex");
        }
        return apple;
    }

    /** Apple is gone with its icon, title and texture; Berry and the package's icon stay. */
    void assertOnlyAppleRemoved() {
        List<String> filters = rows("filters/include_deleted", "name", "title");
        assertFalse(filters.toString(), filters.contains("Apple apple"));
        assertTrue(filters.toString(), filters.contains("Berry berry"));
        assertEquals(8, filters.size());
        List<String> icons = rows("icons", "filename");
        assertTrue(icons.toString(), icons.containsAll(Arrays.asList("example.png", "berry.png")));
        assertFalse(icons.toString(), icons.contains("apple.png"));
        assertEquals(Collections.singletonList("berry.tex"), rows("textures", "filename"));
    }

    @Test
    public void deleteByIdRemovesThatFilterWithItsOwnRows() {
        String apple = registerAppleAndBerry();
        assertEquals(1, resolver.delete(uri("filters/" + apple), null, null));
        assertOnlyAppleRemoved();
    }

    @Test
    public void deleteByNameRemovesThatFilterWithItsOwnRows() {
        registerAppleAndBerry();
        assertEquals(1, resolver.delete(uri("filters/Apple"), null, null));
        assertOnlyAppleRemoved();
    }

    @Test
    public void deletePackageRemovesItsFiltersIconsAndTextures() {
        registerAppleAndBerry();
        assertEquals(1, resolver.delete(uri("packages/" + EXAMPLE), null, null));
        assertEquals(7, count("filters/include_deleted"));
        assertEquals(7, count("icons"));
        assertEquals(0, count("textures"));
        assertEquals(1, count("packages"));
    }
}
