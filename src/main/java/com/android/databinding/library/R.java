package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130903297;
        public static final int fontProviderAuthority = 2130903299;
        public static final int fontProviderCerts = 2130903300;
        public static final int fontProviderFetchStrategy = 2130903301;
        public static final int fontProviderFetchTimeout = 2130903302;
        public static final int fontProviderPackage = 2130903303;
        public static final int fontProviderQuery = 2130903304;
        public static final int fontStyle = 2130903305;
        public static final int fontWeight = 2130903307;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131034243;
        public static final int notification_icon_bg_color = 2131034244;
        public static final int ripple_material_light = 2131034257;
        public static final int secondary_text_default_material_light = 2131034259;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131165347;
        public static final int notification_bg = 2131165348;
        public static final int notification_bg_low = 2131165349;
        public static final int notification_bg_low_normal = 2131165350;
        public static final int notification_bg_low_pressed = 2131165351;
        public static final int notification_bg_normal = 2131165352;
        public static final int notification_bg_normal_pressed = 2131165353;
        public static final int notification_icon_background = 2131165354;
        public static final int notification_template_icon_bg = 2131165355;
        public static final int notification_template_icon_low_bg = 2131165356;
        public static final int notification_tile_bg = 2131165357;
        public static final int notify_panel_notification_icon_bg = 2131165358;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131099730;
        public static final int compat_button_inset_vertical_material = 2131099731;
        public static final int compat_button_padding_horizontal_material = 2131099732;
        public static final int compat_button_padding_vertical_material = 2131099733;
        public static final int compat_control_corner_material = 2131099734;
        public static final int notification_action_icon_size = 2131099891;
        public static final int notification_action_text_size = 2131099892;
        public static final int notification_big_circle_margin = 2131099893;
        public static final int notification_content_margin_start = 2131099894;
        public static final int notification_large_icon_height = 2131099895;
        public static final int notification_large_icon_width = 2131099896;
        public static final int notification_main_column_padding_top = 2131099897;
        public static final int notification_media_narrow_margin = 2131099898;
        public static final int notification_right_icon_size = 2131099899;
        public static final int notification_right_side_padding_top = 2131099900;
        public static final int notification_small_icon_background_padding = 2131099901;
        public static final int notification_small_icon_size_as_large = 2131099902;
        public static final int notification_subtext_size = 2131099903;
        public static final int notification_top_pad = 2131099904;
        public static final int notification_top_pad_large_text = 2131099905;
    }

    public static final class id {
        private id() {
        }

        public static final int dataBinding = 2131296350;
        public static final int action_container = 2131296271;
        public static final int action_divider = 2131296273;
        public static final int action_image = 2131296274;
        public static final int action_text = 2131296280;
        public static final int actions = 2131296281;
        public static final int async = 2131296291;
        public static final int blocking = 2131296298;
        public static final int chronometer = 2131296324;
        public static final int forever = 2131296391;
        public static final int icon = 2131296404;
        public static final int icon_group = 2131296405;
        public static final int info = 2131296411;
        public static final int italic = 2131296416;
        public static final int line1 = 2131296423;
        public static final int line3 = 2131296424;
        public static final int normal = 2131296471;
        public static final int notification_background = 2131296472;
        public static final int notification_main_column = 2131296473;
        public static final int notification_main_column_container = 2131296474;
        public static final int right_icon = 2131296517;
        public static final int right_side = 2131296518;
        public static final int text = 2131296608;
        public static final int text2 = 2131296610;
        public static final int time = 2131296621;
        public static final int title = 2131296623;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131492944;
        public static final int notification_action_tombstone = 2131492945;
        public static final int notification_template_custom_big = 2131492952;
        public static final int notification_template_icon_group = 2131492953;
        public static final int notification_template_part_chronometer = 2131492957;
        public static final int notification_template_part_time = 2131492958;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131689630;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131755291;
        public static final int TextAppearance_Compat_Notification_Info = 2131755292;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755294;
        public static final int TextAppearance_Compat_Notification_Time = 2131755297;
        public static final int TextAppearance_Compat_Notification_Title = 2131755299;
        public static final int Widget_Compat_NotificationActionContainer = 2131755466;
        public static final int Widget_Compat_NotificationActionText = 2131755467;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130903299, 2130903300, 2130903301, 2130903302, 2130903303, 2130903304};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903297, 2130903305, 2130903306, 2130903307, 2130903655};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
