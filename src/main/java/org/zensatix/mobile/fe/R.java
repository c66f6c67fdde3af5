package org.zensatix.mobile.fe;

public final class R {
    private R() {}

    public static final class drawable {
        public static int background_fe = 0x7f08007e;
        public static int background_splash = 0x7f08007f;
        public static int ic = 0x7f0800a6;
        public static int ic_launcher_background = 0x7f0800b2;
        public static int ic_launcher_foreground = 0x7f0800b3;
        public static int splash = 0x7f080109;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_background = 0x7f0e0001;
        public static int ic_launcher_foreground = 0x7f0e0002;
        public static int ic_launcher_round = 0x7f0e0003;

        private mipmap() {}
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f060074;

        private color() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0c001e;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 0x7f11001c;
        public static int custom_url_scheme = 0x7f110046;
        public static int gcm_defaultSenderId = 0x7f110059;
        public static int google_api_key = 0x7f11005d;
        public static int google_app_id = 0x7f11005e;
        public static int google_crash_reporting_api_key = 0x7f11005f;
        public static int google_storage_bucket = 0x7f110060;
        public static int package_name = 0x7f1100ca;
        public static int project_id = 0x7f1100d0;
        public static int title_activity_main = 0x7f1100de;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f12000b;
        public static int AppTheme_NoActionBar = 0x7f12000d;
        public static int AppTheme_NoActionBarLaunch = 0x7f12000e;

        private style() {}
    }

    public static final class xml {
        public static int config = 0x7f140000;
        public static int file_paths = 0x7f140002;

        private xml() {}
    }
}
