package com.jaltavo.jaltavo;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int blue_button_background = 0x7f070075;

        public static final int cpb_background = 0x7f070090;

        public static final int dialog_background = 0x7f070096;

        public static final int error_center = 0x7f070098;

        public static final int error_circle = 0x7f070099;

        public static final int gray_button_background = 0x7f07009e;

        public static final int ic_android_black_24dp = 0x7f0700a0;

        public static final int ic_arrow_back_white_24dp = 0x7f0700a1;

        public static final int ic_directions_car_black_24dp = 0x7f0700a3;

        public static final int ic_search_white_24dp = 0x7f0700af;

        public static final int indicator_bg_bottom = 0x7f0700b0;

        public static final int indicator_bg_top = 0x7f0700b1;

        public static final int red_button_background = 0x7f070106;

        public static final int success_bow = 0x7f07010b;

        public static final int success_circle = 0x7f07010c;

        public static final int warning_circle = 0x7f070111;

        public static final int warning_sigh = 0x7f070112;
    }

    public static final class anim {
        private anim() {}

        public static final int error_frame_in = 0x7f01001c;

        public static final int error_x_in = 0x7f01001d;

        public static final int modal_in = 0x7f010023;

        public static final int modal_out = 0x7f010024;

        public static final int success_bow_roate = 0x7f010028;

        public static final int success_mask_layout = 0x7f010029;
    }

    public static final class color {
        private color() {}

        public static final int blue_btn_bg_color = 0x7f050021;

        public static final int blue_btn_bg_pressed_color = 0x7f050022;

        public static final int button_text_color = 0x7f05002d;

        public static final int cpb_blue = 0x7f050039;

        public static final int cpb_blue_dark = 0x7f05003a;

        public static final int cpb_complete_state_selector = 0x7f05003b;

        public static final int cpb_error_state_selector = 0x7f05003c;

        public static final int cpb_green = 0x7f05003d;

        public static final int cpb_green_dark = 0x7f05003e;

        public static final int cpb_grey = 0x7f05003f;

        public static final int cpb_idle_state_selector = 0x7f050040;

        public static final int cpb_red = 0x7f050041;

        public static final int cpb_red_dark = 0x7f050042;

        public static final int cpb_white = 0x7f050043;

        public static final int error_stroke_color = 0x7f050071;

        public static final int float_transparent = 0x7f050073;

        public static final int gray_btn_bg_color = 0x7f050076;

        public static final int gray_btn_bg_pressed_color = 0x7f050077;

        public static final int material_blue_grey_80 = 0x7f0501c7;

        public static final int material_blue_grey_90 = 0x7f0501c9;

        public static final int material_blue_grey_95 = 0x7f0501cb;

        public static final int material_deep_teal_20 = 0x7f0501ce;

        public static final int material_deep_teal_50 = 0x7f0501d0;

        public static final int red_btn_bg_color = 0x7f05027a;

        public static final int red_btn_bg_pressed_color = 0x7f05027b;

        public static final int success_stroke_color = 0x7f050284;

        public static final int sweet_dialog_bg_color = 0x7f050285;

        public static final int text_color = 0x7f05028c;

        public static final int trans_success_stroke_color = 0x7f050290;

        public static final int warning_stroke_color = 0x7f050292;
    }

    public static final class dimen {
        private dimen() {}

        public static final int alert_width = 0x7f060053;

        public static final int common_circle_width = 0x7f060059;

        public static final int cpb_stroke_width = 0x7f060062;

        public static final int default_elevation = 0x7f060064;

        public static final int global_menu_avatar_size = 0x7f06009a;

        public static final int header_footer_left_right_padding = 0x7f06009b;

        public static final int header_footer_top_bottom_padding = 0x7f06009c;

        public static final int indicator_corner_radius = 0x7f0600a4;

        public static final int indicator_internal_padding = 0x7f0600a5;

        public static final int indicator_right_padding = 0x7f0600a6;

        public static final int progress_circle_radius = 0x7f060271;

        public static final int user_profile_avatar_size = 0x7f06027f;
    }

    public static final class id {
        private id() {}

        public static final int cancel_button = 0x7f080098;

        public static final int circles = 0x7f0800a6;

        public static final int confirm_button = 0x7f0800ae;

        public static final int content_text = 0x7f0800b2;

        public static final int custom_image = 0x7f0800ba;

        public static final int edEditBox = 0x7f0800df;

        public static final int error_frame = 0x7f0800e8;

        public static final int error_x = 0x7f0800e9;

        public static final int fl_inner = 0x7f0800ff;

        public static final int gridview = 0x7f08010a;

        public static final int loading = 0x7f0801a7;

        public static final int mask_left = 0x7f0801ab;

        public static final int mask_right = 0x7f0801ac;

        public static final int material = 0x7f0801ae;

        public static final int progressWheel = 0x7f08021d;

        public static final int progress_dialog = 0x7f08021f;

        public static final int pull_to_refresh_image = 0x7f080221;

        public static final int pull_to_refresh_progress = 0x7f080222;

        public static final int pull_to_refresh_sub_text = 0x7f080223;

        public static final int pull_to_refresh_text = 0x7f080224;

        public static final int ring = 0x7f08022d;

        public static final int scrollview = 0x7f08023e;

        public static final int smartisan = 0x7f080255;

        public static final int spinner = 0x7f08025d;

        public static final int success_frame = 0x7f080272;

        public static final int success_tick = 0x7f080273;

        public static final int text = 0x7f080290;

        public static final int title_text = 0x7f0802a4;

        public static final int tvEditTextMessage = 0x7f0802b6;

        public static final int warning_frame = 0x7f0802ca;

        public static final int water_drop = 0x7f0802cb;

        public static final int webview = 0x7f0802cc;

        public static final int x = 0x7f0802d3;

        public static final int y = 0x7f0802d4;

        public static final int z = 0x7f0802d5;
    }

    public static final class layout {
        private layout() {}

        public static final int alert_dialog = 0x7f0b001c;

        public static final int pull_to_refresh_header_horizontal = 0x7f0b007b;

        public static final int pull_to_refresh_header_vertical = 0x7f0b007c;

        public static final int spinner_item = 0x7f0b0091;
    }

    public static final class string {
        private string() {}

        public static final int LOADING = 0x7f100000;

        public static final int app_name = 0x7f100020;

        public static final int default_progressbar = 0x7f10002f;

        public static final int dialog_cancel = 0x7f100031;

        public static final int dialog_default_title = 0x7f100032;

        public static final int dialog_ok = 0x7f100033;

        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f1000ac;

        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f1000ad;

        public static final int pull_to_refresh_from_bottom_release_label = 0x7f1000ae;

        public static final int pull_to_refresh_pull_label = 0x7f1000af;

        public static final int pull_to_refresh_refreshing_label = 0x7f1000b0;

        public static final int pull_to_refresh_release_label = 0x7f1000b1;
    }

    public static final class style {
        private style() {}

        public static final int alert_dialog = 0x7f110423;

        public static final int dialog_blue_button = 0x7f110424;
    }

    public static final class attr {
        private attr() {}

        public static final int cpb_colorIndicator = 0x7f03011a;

        public static final int cpb_colorIndicatorBackground = 0x7f03011b;

        public static final int cpb_colorProgress = 0x7f03011c;

        public static final int cpb_cornerRadius = 0x7f03011d;

        public static final int cpb_iconComplete = 0x7f03011e;

        public static final int cpb_iconError = 0x7f03011f;

        public static final int cpb_paddingProgress = 0x7f030120;

        public static final int cpb_selectorComplete = 0x7f030121;

        public static final int cpb_selectorError = 0x7f030122;

        public static final int cpb_selectorIdle = 0x7f030123;

        public static final int cpb_textComplete = 0x7f030124;

        public static final int cpb_textError = 0x7f030125;

        public static final int cpb_textIdle = 0x7f030126;

        public static final int cpb_textProgress = 0x7f030127;

        public static final int matProg_barColor = 0x7f030280;

        public static final int matProg_barSpinCycleTime = 0x7f030281;

        public static final int matProg_barWidth = 0x7f030282;

        public static final int matProg_circleRadius = 0x7f030283;

        public static final int matProg_fillRadius = 0x7f030284;

        public static final int matProg_linearProgress = 0x7f030285;

        public static final int matProg_progressIndeterminate = 0x7f030286;

        public static final int matProg_rimColor = 0x7f030287;

        public static final int matProg_rimWidth = 0x7f030288;

        public static final int matProg_spinSpeed = 0x7f030289;

        public static final int fromDeg = 0x7f0301cb;

        public static final int pivotX = 0x7f030327;

        public static final int pivotY = 0x7f030328;

        public static final int rollType = 0x7f03034b;

        public static final int toDeg = 0x7f030421;

        public static final int refreshType = 0x7f030343;

        public static final int refreshColor = 0x7f030341;

        public static final int refreshColors = 0x7f030342;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CircularProgressButton = {
            0x7f03011a, 0x7f03011b, 0x7f03011c, 0x7f03011d, 0x7f03011e,
            0x7f03011f, 0x7f030120, 0x7f030121, 0x7f030122, 0x7f030123,
            0x7f030124, 0x7f030125, 0x7f030126, 0x7f030127
        };

        public static final int CircularProgressButton_cpb_colorIndicator = 0;

        public static final int CircularProgressButton_cpb_colorIndicatorBackground = 1;

        public static final int CircularProgressButton_cpb_colorProgress = 2;

        public static final int CircularProgressButton_cpb_cornerRadius = 3;

        public static final int CircularProgressButton_cpb_iconComplete = 4;

        public static final int CircularProgressButton_cpb_iconError = 5;

        public static final int CircularProgressButton_cpb_paddingProgress = 6;

        public static final int CircularProgressButton_cpb_selectorComplete = 7;

        public static final int CircularProgressButton_cpb_selectorError = 8;

        public static final int CircularProgressButton_cpb_selectorIdle = 9;

        public static final int CircularProgressButton_cpb_textComplete = 10;

        public static final int CircularProgressButton_cpb_textError = 11;

        public static final int CircularProgressButton_cpb_textIdle = 12;

        public static final int CircularProgressButton_cpb_textProgress = 13;

        public static final int[] ProgressWheel = {
            0x7f030280, 0x7f030281, 0x7f030282, 0x7f030283, 0x7f030284,
            0x7f030285, 0x7f030286, 0x7f030287, 0x7f030288, 0x7f030289
        };

        public static final int ProgressWheel_matProg_barColor = 0;

        public static final int ProgressWheel_matProg_barSpinCycleTime = 1;

        public static final int ProgressWheel_matProg_barWidth = 2;

        public static final int ProgressWheel_matProg_circleRadius = 3;

        public static final int ProgressWheel_matProg_fillRadius = 4;

        public static final int ProgressWheel_matProg_linearProgress = 5;

        public static final int ProgressWheel_matProg_progressIndeterminate = 6;

        public static final int ProgressWheel_matProg_rimColor = 7;

        public static final int ProgressWheel_matProg_rimWidth = 8;

        public static final int ProgressWheel_matProg_spinSpeed = 9;

        public static final int[] Rotate3dAnimation = {
            0x7f0301cb, 0x7f030327, 0x7f030328, 0x7f03034b, 0x7f030421
        };

        public static final int Rotate3dAnimation_fromDeg = 0;

        public static final int Rotate3dAnimation_pivotX = 1;

        public static final int Rotate3dAnimation_pivotY = 2;

        public static final int Rotate3dAnimation_rollType = 3;

        public static final int Rotate3dAnimation_toDeg = 4;

        public static final int[] refresh_PullRefreshLayout = {
            0x7f030341, 0x7f030342, 0x7f030343
        };

        public static final int refresh_PullRefreshLayout_refreshColor = 0;

        public static final int refresh_PullRefreshLayout_refreshColors = 1;

        public static final int refresh_PullRefreshLayout_refreshType = 2;
    }
}
