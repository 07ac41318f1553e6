package com.brareria.app;

public final class R {
    private R() {}

    public static final class string {
        public static int activity_name = 2131623963;
        public static int app_name = 2131623965;
        public static int gcm_defaultSenderId = 2131623992;
        public static int google_api_key = 2131623993;
        public static int google_app_id = 2131623994;
        public static int google_crash_reporting_api_key = 2131623995;
        public static int google_storage_bucket = 2131623996;
        public static int kdx_push_channel_name = 2131623997;
        public static int launcher_name = 2131623998;
        public static int project_id = 2131623999;
        public static int shortcut_reset_short = 2131624002;
        public static int shortcut_reset_long = 2131624001;
        private string() {}
    }

    public static final class drawable {
        public static int ic_cdv_splashscreen = 2131165300;
        public static int ic_stat_brareria = 2131165301;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        private mipmap() {}
    }

    public static final class color {
        public static int cdv_background_color = 2131034155;
        public static int cdv_splashscreen_background = 2131034156;
        public static int cdv_splashscreen_icon_background = 2131034157;
        public static int ic_launcher_background = 2131034179;
        public static int kdx_notification = 2131034180;
        private color() {}
    }

    public static final class style {
        public static int Theme_App_SplashScreen = 2131689723;
        public static int Theme_Cordova_App_DayNight = 2131689746;
        private style() {}
    }

    public static final class xml {
        public static int cdv_core_file_provider_paths = 2131820544;
        public static int config = 2131820545;
        public static int opener_paths = 2131820546;
        public static int shortcuts = 2131820547;
        private xml() {}
    }
}
