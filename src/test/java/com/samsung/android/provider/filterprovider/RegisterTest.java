/*
 * Checks how a filter package registers its rows. The package row must come first, and then its
 * filter, title, icon and texture. A filter read back through packages/<name>/filters carries its
 * title, its icon id, the package's icon and an assigned filter_order. Under config "2" a new
 * filter of an unknown package is placed after the preloaded orders, and a filter of a preloaded
 * external package keeps the orders it gives. Each insert for a package with no package row throws
 * SQLException.
 */
package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.SQLException;

import org.junit.Test;

import java.util.Collections;

/** A filter package registers its package, filters, titles, icons and textures. */
public class RegisterTest extends ProviderTestBase {
    static final String EXAMPLE = "com.example.filter";

    @Test
    public void packageRegistersAFilterWithItsTitleIconAndTexture() {
        config("1");
        // The package must be inserted before anything else; unregisteredPackageIsRefused shows
        // each later insert fails without it.
        insert("packages", "name", EXAMPLE, "icon", "example.png");
        String filterId = insertFilter("Example", EXAMPLE);
        insert("titles", "package_name", EXAMPLE, "filter_id", filterId, "title", "Example title",
                "country", "US", "resource_name", "libexample_title");
        // The filter's icon column is expected to hold this row id.
        String iconId = insert("icons", "package_name", EXAMPLE, "filter_id", filterId, "filename", "example_icon.png")
                .getLastPathSegment();
        String textureId = insert("textures", "package_name", EXAMPLE, "filter_id", filterId,
                "filename", "example_tex.png").getLastPathSegment();

        // Expected values: package_icon 8 is the icon row made from the package's "example.png",
        // next after the seven preload icons of config "1", and filter_order 7 is the order given
        // to the new filter.
        assertEquals(Collections.singletonList("Example Example title " + iconId + " 8 7"),
                rows("packages/" + EXAMPLE + "/filters", "name", "title", "icon", "package_icon", "filter_order"));
        // Reads icon 8 back to show that it is the package's own icon.
        assertEquals(Collections.singletonList("example.png"), rows("icons/8", "filename"));
        assertEquals(Collections.singletonList("example_tex.png " + filterId), rows("textures/" + textureId, "filename", "filter_id"));
    }

    @Test
    public void underConfig2NewFiltersGoLastAndPreloadedExternalsKeepTheirOrder() {
        config("2");
        insert("packages", "name", EXAMPLE);
        // The orders 1 and 1 given here are replaced by 8 and 8, one past the highest preload
        // order under config "2", which is 7.
        insertFilter("Example", EXAMPLE, "filter_order", 1, "front_filter_order", 1);
        // Riddle's package is preloaded under config "2", so no package insert is needed and the
        // given 9 and 10 are kept.
        insertFilter("Riddle", "com.linecorp.b612.filter", "filter_order", 9, "front_filter_order", 10);
        assertEquals(Collections.singletonList("8 8"), rows("packages/" + EXAMPLE + "/filters", "filter_order", "front_filter_order"));
        // contains, because this package now lists the preloaded Riddle as well as the new one.
        assertTrue(rows("packages/com.linecorp.b612.filter/filters", "filter_order", "front_filter_order").contains("9 10"));
    }

    @Test
    public void unregisteredPackageIsRefused() {
        config("1");
        // Each of the four inserts fails on its own, because EXAMPLE has no package row.
        assertThrows(SQLException.class, () -> insertFilter("Example", EXAMPLE));
        assertThrows(SQLException.class, () -> insert("titles", "package_name", EXAMPLE, "filter_id", 1,
                "title", "Example title", "country", "US", "resource_name", "libexample_title"));
        assertThrows(SQLException.class, () -> insert("icons", "package_name", EXAMPLE, "filter_id", 1,
                "filename", "example_icon.png"));
        assertThrows(SQLException.class, () -> insert("textures", "package_name", EXAMPLE, "filter_id", 1,
                "filename", "example_tex.png"));
    }
}
