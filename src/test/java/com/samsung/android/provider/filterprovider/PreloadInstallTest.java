/*
 * Checks the tables that the provider fills on its first start, for each device config. config
 * sets the system property before the first query, and that query makes Android start the provider
 * and install the rows. The tests compare filter names, titles, packages, icons and textures for
 * configs "0", "1" and "2" on a phone. They also check that a filter.db that already holds as many
 * complete rows as the preload is left untouched.
 */
package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The provider fills its tables from PreloadInfo when Android starts it. */
public class PreloadInstallTest extends ProviderTestBase {

    @Test
    public void phoneUnderConfig0Gets12FiltersAnd2Textures() {
        // On a phone, config "0" installs twelve filters, all from one package, with one icon per
        // filter.
        config("0");
        List<String> names = Arrays.asList("Vignette", "Vintage", "Faded colour", "Greyscale", "Sepia", "Tint",
                "Turquoise", "Cartoon", "Fisheye", "Moody", "Oil pastel", "Rugged");
        assertEquals(names, rows("filters", "name"));
        assertEquals(names, rows("filters", "title"));
        assertEquals(Collections.singleton("com.sec.android.filter"), new HashSet<>(rows("filters", "package_name")));
        assertEquals(12, count("icons"));
        // Only Oil pastel and Rugged have textures, in that order.
        assertEquals(Arrays.asList(
                "/system/cameradata/preloadfilters/Tex/com.sec.android.filter.tex_liboilpastel.png",
                "/system/cameradata/preloadfilters/Tex/com.sec.android.filter.tex_librugged.png"),
                rows("textures", "filename"));
        // Filter ids are taken by position from the listing, so each texture's filter_id must be
        // the id of Oil pastel (index 10) or Rugged (index 11).
        List<String> ids = rows("filters", "_id");
        assertEquals(Arrays.asList(ids.get(names.indexOf("Oil pastel")), ids.get(names.indexOf("Rugged"))),
                rows("textures", "filter_id"));
    }

    @Test
    public void config1Gets7Filters() {
        config("1");
        assertEquals(Arrays.asList("Vignette", "Vintage", "Faded colour", "Greyscale", "Tint", "Cartoon", "Moody"),
                rows("filters", "name"));
        // Under config "1" every filter belongs to the provider's own package, named like its
        // authority.
        assertEquals(Collections.singleton(OWN), new HashSet<>(rows("filters", "package_name")));
        assertEquals(0, count("textures"));
    }

    @Test
    public void config2GetsOwnAndExternalFiltersWithTheirOrders() {
        config("2");
        // Each entry reads "title filter_order front_filter_order package_name". A filter takes a
        // place in one order or the other, with 0 in the second column, except Deep and Dawn,
        // which are 0 in both.
        assertEquals(new HashSet<>(Arrays.asList(
                "Film 3 0 " + OWN, "Deep 0 0 " + OWN, "Calm 0 1 " + OWN, "Retro 4 0 " + OWN,
                "Pastel 1 0 " + OWN, "Grayscale 0 4 " + OWN, "Evergreen 0 3 " + OWN, "Dawn 0 0 " + OWN,
                "Delicious 5 0 com.linecorp.aillis.filter", "Riddle 0 6 com.linecorp.b612.filter",
                "Gold 6 0 com.pinguo.camera360filter", "Sweet 0 7 com.pinguo.camera360filter",
                "Nostalgia 7 0 com.thundersoft.ucamera.filter", "Rose 0 2 com.thundersoft.ucamera.filter",
                "Monogram 2 0 com.candycamera.android.filter", "Everyday 0 5 com.candycamera.android.filter")),
                new HashSet<>(rows("filters", "title", "filter_order", "front_filter_order", "package_name")));
        // There are six packages: the provider's own and five external ones. Every one of the
        // sixteen filters has an icon.
        assertEquals(6, count("packages"));
        assertEquals(16, count("icons"));
    }

    @Test
    public void completeRowsAreNotInstalledAgain() {
        config("1");
        // Seven complete rows match the seven that config "1" installs, so the names One to Seven
        // must survive the start.
        writeDatabase(17, "One", "Two", "Three", "Four", "Five", "Six", "Seven");
        assertEquals(Arrays.asList("One", "Two", "Three", "Four", "Five", "Six", "Seven"), rows("filters", "name"));
    }
}
