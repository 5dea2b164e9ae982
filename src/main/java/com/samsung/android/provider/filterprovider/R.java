package com.samsung.android.provider.filterprovider;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
    }

    public static final class string {
        public static final int app_name = 0x7f03001e;

        public static final int permission_read_filter = 0x7f03001c;
        public static final int permission_read_filter_desc = 0x7f03001d;
        public static final int permission_write_filter = 0x7f03001f;
        public static final int permission_write_filter_desc = 0x7f030020;

        public static final int stms_appgroup = 0x7f030021;

        // Cartoon Filter
        public static final int libcartoon_title = 0x7f030001;

        // Faded colours Filter
        public static final int libfadedcolours_title = 0x7f030007;

        // Fisheye Filter
        public static final int libfisheye_title = 0x7f030009;

        // Greyscale Filter
        public static final int libgreyscale_title = 0x7f03000c;

        // Moody Filter
        public static final int libmoody_title = 0x7f03000e;

        // Oil pastel Filter
        public static final int liboilpastel_title = 0x7f030010;

        // Rugged Filter
        public static final int librugged_title = 0x7f030015;

        // Sepia Filter
        public static final int libsepia_title = 0x7f030016;

        // Tint Filter
        public static final int libtint_title = 0x7f030018;

        // Turquoise Filter
        public static final int libturquoise_title = 0x7f030019;

        // Vignette Filter
        public static final int libvignette_title = 0x7f03001a;

        // Vintage Filter
        public static final int libvintage_title = 0x7f03001b;

        // Filter Ver2
        public static final int libfilm_title = 0x7f030008;
        public static final int libdeep_title = 0x7f030003;
        public static final int libcalm_title = 0x7f030000;
        public static final int libretro_title = 0x7f030012;
        public static final int libpastel_title = 0x7f030011;
        public static final int libgrayscale_title = 0x7f03000b;
        public static final int libevergreen_title = 0x7f030005;
        public static final int libdawn_title = 0x7f030002;

        // PreloadFilters for External filters - aillis
        public static final int libdelicious_title = 0x7f030004;

        // PreloadFilters for External filters - B612
        public static final int libriddle_title = 0x7f030013;

        // PreloadFilters for External filters - Camera360
        public static final int libgold_title = 0x7f03000a;
        public static final int libsweet_title = 0x7f030017;

        // PreloadFilters for External filters - UCam
        public static final int libnostalgia_title = 0x7f03000f;
        public static final int librose_title = 0x7f030014;

        // PreloadFilters for External filters - CandyCamera
        public static final int libmonogram_title = 0x7f03000d;
        public static final int libeveryday_title = 0x7f030006;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f040000;

        public static final int AppTheme = 0x7f040001;
    }
}
