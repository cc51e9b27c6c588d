/*
 * Holds integer resource identifiers grouped by resource type, one nested holder class per type,
 * plus styleable arrays whose entries are attribute identifiers and whose companion int constants
 * give positions inside those arrays. A styled attribute is read by passing an array to the
 * attribute lookup call and then indexing the returned values with the matching position constant,
 * so each position constant is tied to the order of its array. Every member is either a
 * compile-time constant or a static array, and private constructors keep each holder from being
 * instantiated.
 */
package androidx.dynamicanimation;

/**
 * Final and given a private constructor, so the class works only as a namespace for its nested
 * holders and can be neither subclassed nor created.
 */
public final class R_2 {
    private R_2() {
    }
    /**
     * Attribute identifiers; several reappear inside the styleable arrays below, for example
     * alpha's value 2130968900 is the fourth entry of ColorStateListItem.
     */
    public static final class attr {
        private attr() {
        }
        public static final int alpha = 2130968900;
        public static final int font = 2130969436;
        public static final int fontProviderAuthority = 2130969438;
        public static final int fontProviderCerts = 2130969439;
        public static final int fontProviderFetchStrategy = 2130969441;
        public static final int fontProviderFetchTimeout = 2130969442;
        public static final int fontProviderPackage = 2130969443;
        public static final int fontProviderQuery = 2130969444;
        public static final int fontStyle = 2130969446;
        public static final int fontVariationSettings = 2130969447;
        public static final int fontWeight = 2130969448;
        public static final int ttcIndex = 2130970597;
    }

    /**
     * Colour identifiers; like every constant here they are plain numbers, so they stay correct
     * only while they equal the IDs in the resource table the app is built with.
     */
    public static final class color {
        private color() {
        }
        public static final int notification_action_color_filter = 2131100541;
        public static final int notification_icon_bg_color = 2131100542;
        public static final int ripple_material_light = 2131100570;
        public static final int secondary_text_default_material_light = 2131100572;
    }

    /**
     * Dimension identifiers; each int is the ID of a dimension resource to be resolved through
     * Resources, not a size in pixels.
     */
    public static final class dimen {
        private dimen() {
        }
        public static final int compat_button_inset_horizontal_material = 2131165280;
        public static final int compat_button_inset_vertical_material = 2131165281;
        public static final int compat_button_padding_horizontal_material = 2131165282;
        public static final int compat_button_padding_vertical_material = 2131165283;
        public static final int compat_control_corner_material = 2131165284;
        public static final int compat_notification_large_icon_max_height = 2131165285;
        public static final int compat_notification_large_icon_max_width = 2131165286;
        public static final int notification_action_icon_size = 2131166018;
        public static final int notification_action_text_size = 2131166019;
        public static final int notification_big_circle_margin = 2131166020;
        public static final int notification_content_margin_start = 2131166021;
        public static final int notification_large_icon_height = 2131166022;
        public static final int notification_large_icon_width = 2131166023;
        public static final int notification_main_column_padding_top = 2131166024;
        public static final int notification_media_narrow_margin = 2131166025;
        public static final int notification_right_icon_size = 2131166026;
        public static final int notification_right_side_padding_top = 2131166027;
        public static final int notification_small_icon_background_padding = 2131166028;
        public static final int notification_small_icon_size_as_large = 2131166029;
        public static final int notification_subtext_size = 2131166030;
        public static final int notification_top_pad = 2131166031;
        public static final int notification_top_pad_large_text = 2131166032;
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int notification_action_background = 2131231582;
        public static final int notification_bg = 2131231583;
        public static final int notification_bg_low = 2131231584;
        public static final int notification_bg_low_normal = 2131231585;
        public static final int notification_bg_low_pressed = 2131231586;
        public static final int notification_bg_normal = 2131231587;
        public static final int notification_bg_normal_pressed = 2131231588;
        public static final int notification_icon_background = 2131231589;
        public static final int notification_template_icon_bg = 2131231591;
        public static final int notification_template_icon_low_bg = 2131231592;
        public static final int notification_tile_bg = 2131231593;
        public static final int notify_panel_notification_icon_bg = 2131231594;
    }

    /**
     * View and tag identifiers, compared by value when a view or tag is looked up, so no two names
     * here may share a number; the values shown are all distinct.
     */
    public static final class id {
        private id() {
        }
        public static final int action_container = 2131361857;
        public static final int action_divider = 2131361859;
        public static final int action_image = 2131361862;
        public static final int action_text = 2131361874;
        public static final int actions = 2131361875;
        public static final int async = 2131361986;
        public static final int blocking = 2131362022;
        public static final int chronometer = 2131362188;
        public static final int forever = 2131362556;
        public static final int icon = 2131362675;
        public static final int icon_group = 2131362677;
        public static final int info = 2131362709;
        public static final int italic = 2131362765;
        public static final int line1 = 2131362796;
        public static final int line3 = 2131362797;
        public static final int normal = 2131363021;
        public static final int notification_background = 2131363033;
        public static final int notification_main_column = 2131363034;
        public static final int notification_main_column_container = 2131363035;
        public static final int right_icon = 2131363236;
        public static final int right_side = 2131363239;
        public static final int tag_transition_group = 2131363595;
        public static final int tag_unhandled_key_event_manager = 2131363596;
        public static final int tag_unhandled_key_listeners = 2131363597;
        public static final int text = 2131363819;
        public static final int text2 = 2131363820;
        public static final int time = 2131363862;
        public static final int title = 2131363863;
    }

    /**
     * A single integer-resource identifier; the int is the ID of the stored number, not the number
     * itself.
     */
    public static final class integer {
        private integer() {
        }
        public static final int status_bar_notification_info_maxnum = 2131427400;
    }

    /**
     * Layout identifiers, passed wherever a layout resource ID is expected rather than holding any
     * layout data.
     */
    public static final class layout {
        private layout() {
        }
        public static final int notification_action = 2131558742;
        public static final int notification_action_tombstone = 2131558743;
        public static final int notification_template_custom_big = 2131558750;
        public static final int notification_template_icon_group = 2131558751;
        public static final int notification_template_part_chronometer = 2131558755;
        public static final int notification_template_part_time = 2131558756;
    }

    /**
     * A single string identifier; the text is obtained by resolving this ID, not stored in the
     * constant.
     */
    public static final class string {
        private string() {
        }
        public static final int status_bar_notification_info_overflow = 2132019589;
    }

    /**
     * Style identifiers; underscores in names such as TextAppearance_Compat_Notification stand for
     * the dots of the style names, because Java identifiers cannot contain dots.
     */
    public static final class style {
        private style() {
        }
        public static final int TextAppearance_Compat_Notification = 2132083555;
        public static final int TextAppearance_Compat_Notification_Info = 2132083556;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132083558;
        public static final int TextAppearance_Compat_Notification_Time = 2132083561;
        public static final int TextAppearance_Compat_Notification_Title = 2132083563;
        public static final int Widget_Compat_NotificationActionContainer = 2132083936;
        public static final int Widget_Compat_NotificationActionText = 2132083937;
    }

    /**
     * Each array lists the attribute identifiers of one styleable group, and each Group_attr int
     * constant is a position within that group's array, not an identifier.
     */
    public static final class styleable {
        private styleable() {
        }
        /**
         * Five entries, three framework values followed by two app attributes;
         * ColorStateListItem_alpha = 3 picks 2130968900, equal to attr.alpha, and
         * ColorStateListItem_lStar = 4 picks 2130969652.
         */
        public static final int[] ColorStateListItem = new int[] {16843173, 16843551, 16844359, 2130968900, 2130969652};
        public static final int ColorStateListItem_alpha = 3;
        /**
         * The android_ prefix marks positions of framework attributes, here index 1 of
         * ColorStateListItem; reordering the array without updating these constants would make
         * reads return another attribute's value.
         */
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        /**
         * Eight entries in ascending order; FontFamily_fontProviderAuthority = 0 selects
         * 2130969438, which equals attr.fontProviderAuthority, and FontFamily_fontProviderQuery =
         * 6 selects 2130969444, equal to attr.fontProviderQuery.
         */
        public static final int[] FontFamily = new int[] {2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445};
        /**
         * Ten entries, five framework attributes then five app attributes; the app positions run
         * from 5 to 9, for example FontFamilyFont_ttcIndex = 9 selects 2130970597, the value of
         * attr.ttcIndex.
         */
        public static final int[] FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969436, 2130969446, 2130969447, 2130969448, 2130970597};
        /**
         * Framework positions do not follow the order of the app ones: android_font is 0,
         * android_fontWeight 1, android_fontStyle 2, android_ttcIndex 3, so each constant must be
         * read by name rather than inferred.
         */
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
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        /**
         * Twelve entries, all framework attributes, which is why every GradientColor position
         * constant carries the android_ prefix.
         */
        public static final int[] GradientColor = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Two entries, read at GradientColorItem_android_color = 0 and
         * GradientColorItem_android_offset = 1.
         */
        public static final int[] GradientColorItem = new int[] {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        /**
         * Positions follow the array, not the names: startColor is 0, endColor 1, centerColor 7,
         * so any attribute added to the array needs a position constant equal to its new index.
         */
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        /**
         * type sits at position 2, between endColor and centerX, so sorting these constants by
         * name gives no hint of array order.
         */
        public static final int GradientColor_android_type = 2;
    }
}
