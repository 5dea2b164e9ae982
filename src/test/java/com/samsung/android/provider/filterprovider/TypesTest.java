/*
 * Checks getType for each URI against the expected dir or item type. Item types are used only for
 * URIs that end in a numeric id. Both packages/<name> and packages/<name>/filters answer the
 * packages dir type, while the URI that a package insert returns answers the packages item type.
 */
package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** getType answers the dir or item type of each URI. */
public class TypesTest extends ProviderTestBase {

    @Test
    public void eachUriHasItsType() {
        // Each pair holds a path and its expected type. The typed "titles" path is one that
        // ReadingTest shows cannot be queried.
        String[][] types = {
                {"filters", "vnd.android.cursor.dir/filters"},
                {"filters/include_deleted", "vnd.android.cursor.dir/filters"},
                {"filters/favorites", "vnd.android.cursor.dir/filters"},
                {"filters/live", "vnd.android.cursor.dir/filters"},
                {"filters/post", "vnd.android.cursor.dir/filters"},
                {"filters/4", "vnd.android.cursor.item/filters"},
                {"titles", "vnd.android.cursor.dir/titles"},
                {"titles/4", "vnd.android.cursor.item/titles"},
                {"textures", "vnd.android.cursor.dir/textures"},
                {"textures/4", "vnd.android.cursor.item/textures"},
                {"packages", "vnd.android.cursor.dir/packages"},
                {"packages/com.example.filter", "vnd.android.cursor.dir/packages"},
                {"packages/com.example.filter/filters", "vnd.android.cursor.dir/packages"},
                {"icons", "vnd.android.cursor.dir/icons"},
                {"icons/4", "vnd.android.cursor.item/icons"},
        };
        for (String[] type : types) {
            // The path is the failure message, so a failing pair names itself.
            assertEquals(type[0], type[1], resolver.getType(uri(type[0])));
        }
        // A package insert returns an item URI with its new row id, and its type differs from the
        // name-based packages paths.
        assertEquals("vnd.android.cursor.item/packages", resolver.getType(insert("packages", "name", "com.example.filter")));
    }
}
