package com.dortavik.telecaster;

public final class R {
    private R() {}

    public static final class color {
        public static int ic_launcher_background = 2131099751;
        public static int transparent = 2131100401;

        private color() {}
    }

    public static final class drawable {
        public static int bg_social_item = 2131230842;
        public static int ic_facebook = 2131230945;
        public static int ic_instagram = 2131230946;
        public static int ic_launcher_background = 2131230948;
        public static int ic_launcher_foreground = 2131230949;
        public static int ic_radio = 2131230957;
        public static int ic_social_placeholder = 2131230959;
        public static int ic_youtube = 2131230960;
        public static int nav_header_bg = 2131231019;
        public static int p_facebook = 2131231033;
        public static int p_instagram = 2131231034;
        public static int p_spotify = 2131231035;
        public static int p_vk = 2131231036;
        public static int p_youtube = 2131231037;
        public static int radio_logo = 2131231039;

        private drawable() {}
    }

    public static final class id {
        public static int btnPlay = 2131361892;
        public static int drawer_layout = 2131361961;
        public static int iconSocial = 2131362063;
        public static int listSocial = 2131362090;
        public static int logo = 2131362093;
        public static int nav_about = 2131362157;
        public static int nav_header_logo = 2131362158;
        public static int nav_header_subtitle = 2131362159;
        public static int nav_header_title = 2131362160;
        public static int nav_main = 2131362161;
        public static int nav_settings = 2131362162;
        public static int nav_social = 2131362163;
        public static int nav_view = 2131362164;
        public static int textSocial = 2131362322;
        public static int toolbar = 2131362342;
        public static int tvStation = 2131362354;
        public static int tvTrack = 2131362355;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131558428;
        public static int activity_social = 2131558429;
        public static int item_social = 2131558458;
        public static int nav_header = 2131558510;

        private layout() {}
    }

    public static final class menu {
        public static int drawer_menu = 2131689472;

        private menu() {}
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int navigation_drawer_close = 2131886289;
        public static int navigation_drawer_open = 2131886290;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_Telecaster = 2131951730;
        public static int NavDrawerItemText = 2131951954;
        public static int Theme_Telecaster = 2131952303;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;

        private xml() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {}
    }
}
