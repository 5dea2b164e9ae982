package com.samsung.android.provider.filterprovider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The preload install on a tablet. PreloadFilterInstaller keeps the tablet answer from when its
 * class loads, so the build runs this class in a JVM of its own.
 */
@Config(qualifiers = "sw600dp")
public class TabletPreloadTest extends ProviderTestBase {

    @Test
    public void tabletUnderConfig0Gets9FiltersAndNoTextures() {
        config("0");
        assertEquals(Arrays.asList("Vignette", "Vintage", "Faded colour", "Greyscale", "Sepia", "Tint",
                "Turquoise", "Fisheye", "Rugged"), rows("filters", "title"));
        assertEquals(0, count("textures"));
    }
}
