/*
 * Checks what each readable URI returns. The filter lists hide deleted rows and sort by
 * filter_order, while include_deleted keeps every row. The favorites, live and post lists pick
 * rows by their flag, and packages, icons and textures can be read as lists or by id. A URI that
 * cannot be read is refused.
 */
package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** What each readable URI answers. */
public class ReadingTest extends ProviderTestBase {

    @Test
    public void filtersLeaveOutDeletedRowsInFilterOrderAndIncludeDeletedKeepsThem() {
        config("1");
        // Row 1, Vignette, is hidden from "filters" but still counted by include_deleted.
        resolver.update(uri("filters/1"), values("deleted", 1), null, null);
        // Moody (row 7) is given order -1, so it sorts ahead of every other filter.
        resolver.update(uri("filters/7"), values("filter_order", -1), null, null);
        assertEquals(Arrays.asList("Moody", "Vintage", "Faded colour", "Greyscale", "Tint", "Cartoon"),
                rows("filters", "name"));
        assertEquals(7, count("filters/include_deleted"));
    }

    @Test
    public void favoritesLiveAndPostSelectTheirRows() {
        config("2");
        // A selection with the collection URI updates only the matching rows.
        resolver.update(uri("filters"), values("favorite", 1), "name = ?", new String[] {"Calm"});
        resolver.update(uri("filters"), values("livepost", 1), "name = ?", new String[] {"Deep"});
        // livepost 1 puts a filter in "live" and livepost 2 puts it in "post", so Deep and Gold
        // each show up in exactly one of the two lists.
        resolver.update(uri("filters"), values("livepost", 2), "name = ?", new String[] {"Gold"});
        assertEquals(Collections.singletonList("Calm"), rows("filters/favorites", "name"));
        assertEquals(Collections.singletonList("Deep"), rows("filters/live", "name"));
        assertEquals(Collections.singletonList("Gold"), rows("filters/post", "name"));
    }

    @Test
    public void packagesIconsAndTexturesAnswerTheirRows() {
        config("0");
        // The packages listing carries a count column, here 12 filters.
        assertEquals(Collections.singletonList("com.sec.android.filter 12"), rows("packages", "package_name", "count"));
        assertEquals(12, count("packages/com.sec.android.filter/filters"));
        // An unknown package returns an empty cursor, not an error.
        assertEquals(0, count("packages/com.example.filter/filters"));
        assertEquals(Collections.singletonList("/system/cameradata/preloadfilters/Res/com.sec.android.filter.libfadedcolours.png"),
                rows("icons/3", "filename"));
        assertEquals(Collections.singletonList("/system/cameradata/preloadfilters/Tex/com.sec.android.filter.tex_librugged.png"),
                rows("textures/2", "filename"));
    }

    @Test
    public void unknownUriIsRefused() {
        // "titles" has a type (see TypesTest) but cannot be queried; the query throws.
        assertThrows(IllegalArgumentException.class, () -> count("titles"));
    }
}
