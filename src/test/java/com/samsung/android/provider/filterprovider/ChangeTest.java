/*
 * Checks that updates through the resolver change the stored rows and notify content observers.
 * observeChanges registers a recording observer on the authority URI, and each test registers it
 * only after a first query has started the provider. The order of the recorded URIs is part of
 * what each test asserts.
 */
package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;
import android.net.Uri;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Updates of a filter and of a title, with change notifications. */
public class ChangeTest extends ProviderTestBase {

    /**
     * Returns a live list that fills as notifications arrive; descendants are included, so a
     * change on filters/3 or titles/2 is recorded under the authority URI.
     */
    List<Uri> observeChanges() {
        List<Uri> changes = new ArrayList<>();
        resolver.registerContentObserver(FilterProvider.AUTHORITY_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        return changes;
    }

    @Test
    public void filterUpdateMakesItAFavoriteAndNotifies() {
        config("2");
        // This first query starts the provider and runs its preload install before the observer
        // exists, so only the update below can add entries to the list.
        count("filters");
        List<Uri> changes = observeChanges();
        // update answers the number of rows changed; row 3 is expected to be Calm under config
        // "2".
        assertEquals(1, resolver.update(uri("filters/3"), values("favorite", 1), null, null));
        assertEquals(Collections.singletonList("Calm"), rows("filters/favorites", "name"));
        assertEquals(Collections.singletonList(uri("filters/3")), changes);
    }

    @Test
    public void titleUpdateChangesTheFiltersTitleAndNotifies() {
        config("1");
        count("filters");
        List<Uri> changes = observeChanges();
        // Row 2 is Vintage under config "1", so the filter listing should show "Vintage Old times"
        // afterwards.
        assertEquals(1, resolver.update(uri("titles/2"), values("title", "Old times"), null, null));
        assertTrue(rows("filters", "name", "title").contains("Vintage Old times"));
        // A title change is expected to notify the title's URI first and then its filter's URI
        // with the same id.
        assertEquals(Arrays.asList(uri("titles/2"), uri("filters/2")), changes);
    }
}
