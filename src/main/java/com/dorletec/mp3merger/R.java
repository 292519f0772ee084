package com.dorletec.mp3merger;

public final class R {
    private R() {}

    public static final class anim {
        public static final int downtoup = 2130771996;
        public static final int uptodown = 2130772001;

        private anim() {}
    }

    public static final class attr {
        public static final int circle_color = 2130903229;
        public static final int circle_fill = 2130903230;
        public static final int circle_progress_color = 2130903231;
        public static final int circle_stroke_width = 2130903232;
        public static final int circle_x_radius = 2130903233;
        public static final int circle_y_radius = 2130903234;
        public static final int end_angle = 2130903420;
        public static final int gnt_template_type = 2130903508;
        public static final int lock_enabled = 2130903693;
        public static final int maintain_equal_circle = 2130903698;
        public static final int max = 2130903740;
        public static final int move_outside_circle = 2130903794;
        public static final int pointer_alpha_ontouch = 2130903844;
        public static final int pointer_color = 2130903845;
        public static final int pointer_halo_border_width = 2130903846;
        public static final int pointer_halo_color = 2130903847;
        public static final int pointer_halo_color_ontouch = 2130903848;
        public static final int pointer_halo_width = 2130903849;
        public static final int pointer_radius = 2130903850;
        public static final int progress = 2130903861;
        public static final int start_angle = 2130903967;
        public static final int use_custom_radii = 2130904163;

        private attr() {}
    }

    public static final class color {
        public static final int Cream = 2131034112;
        public static final int black = 2131034146;
        public static final int colorAccent = 2131034164;
        public static final int colorPrimary = 2131034165;
        public static final int colorPrimaryDark = 2131034166;
        public static final int gnt_ad_green = 2131034224;
        public static final int gnt_black = 2131034225;
        public static final int gnt_blue = 2131034226;
        public static final int gnt_gray = 2131034227;
        public static final int gnt_green = 2131034228;
        public static final int gnt_red = 2131034229;
        public static final int gnt_test_background_color = 2131034230;
        public static final int gnt_test_background_color_2 = 2131034231;
        public static final int gnt_white = 2131034232;
        public static final int whites = 2131034736;

        private color() {}
    }

    public static final class dimen {
        public static final int gnt_ad_indicator_bar_height = 2131099796;
        public static final int gnt_ad_indicator_bottom_margin = 2131099797;
        public static final int gnt_ad_indicator_height = 2131099798;
        public static final int gnt_ad_indicator_text_size = 2131099799;
        public static final int gnt_ad_indicator_top_margin = 2131099800;
        public static final int gnt_ad_indicator_width = 2131099801;
        public static final int gnt_default_margin = 2131099802;
        public static final int gnt_media_view_weight = 2131099803;
        public static final int gnt_medium_cta_button_height = 2131099804;
        public static final int gnt_medium_template_bottom_weight = 2131099805;
        public static final int gnt_medium_template_top_weight = 2131099806;
        public static final int gnt_no_margin = 2131099807;
        public static final int gnt_no_size = 2131099808;
        public static final int gnt_small_cta_button_height = 2131099809;
        public static final int gnt_text_row_weight = 2131099810;
        public static final int gnt_text_size_large = 2131099811;
        public static final int gnt_text_size_small = 2131099812;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ads_border = 2131165279;
        public static final int album_music_thumb = 2131165280;
        public static final int bgdraw = 2131165283;
        public static final int button_background = 2131165292;
        public static final int cat_join = 2131165293;
        public static final int cat_save = 2131165294;
        public static final int dialog_background = 2131165319;
        public static final int dotted_line_back = 2131165320;
        public static final int gnt_rounded_corners_shape = 2131165321;
        public static final int ic_add_video = 2131165324;
        public static final int ic_alarm_clock = 2131165325;
        public static final int ic_bell = 2131165326;
        public static final int ic_cancel = 2131165327;
        public static final int ic_cross_gray = 2131165329;
        public static final int ic_delete_video = 2131165330;
        public static final int ic_join = 2131165331;
        public static final int ic_launcher_background = 2131165333;
        public static final int ic_launcher_foreground = 2131165334;
        public static final int ic_launcher_icon = 2131165335;
        public static final int ic_logo_large = 2131165336;
        public static final int ic_menu = 2131165340;
        public static final int ic_rateus = 2131165345;
        public static final int ic_reorder = 2131165346;
        public static final int ic_ringtone = 2131165347;
        public static final int ic_save_file = 2131165348;
        public static final int ic_shareapp = 2131165349;
        public static final int join_button = 2131165350;
        public static final int pause5 = 2131165392;
        public static final int play5 = 2131165393;
        public static final int primary_clr_back = 2131165394;
        public static final int rateus_button = 2131165395;
        public static final int round_seek = 2131165396;
        public static final int rounded_ads = 2131165397;
        public static final int rounded_watch = 2131165398;
        public static final int roundshape = 2131165399;
        public static final int roundshape_shim = 2131165400;
        public static final int roundshape_shimmer = 2131165401;
        public static final int share_button = 2131165402;
        public static final int splash_logo = 2131165403;
        public static final int thumb2 = 2131165405;

        private drawable() {}
    }

    public static final class id {
        public static final int AudioVideoMixer = 2131230721;
        public static final int BtnLayout = 2131230724;
        public static final int ContentLayout = 2131230728;
        public static final int PercentLayoutMixing = 2131230738;
        public static final int ProgressCountTextView = 2131230739;
        public static final int RLayout = 2131230742;
        public static final int RateUs = 2131230743;
        public static final int ShareApp = 2131230751;
        public static final int TopBanner = 2131230755;
        public static final int action_delete = 2131230804;
        public static final int action_share = 2131230812;
        public static final int ad_advertiser = 2131230816;
        public static final int ad_attribution = 2131230817;
        public static final int ad_body = 2131230818;
        public static final int ad_call_to_action = 2131230819;
        public static final int ad_choices_container = 2131230820;
        public static final int ad_headline = 2131230821;
        public static final int ad_icon = 2131230822;
        public static final int ad_media = 2131230823;
        public static final int ad_price = 2131230824;
        public static final int ad_stars = 2131230825;
        public static final int ad_store = 2131230826;
        public static final int ad_unit = 2131230827;
        public static final int ad_view = 2131230828;
        public static final int ad_view_shimer_main = 2131230829;
        public static final int add_audio = 2131230831;
        public static final int add_btn = 2131230832;
        public static final int added_text = 2131230833;
        public static final int album_image = 2131230836;
        public static final int all_done_text = 2131230841;
        public static final int bg = 2131230859;
        public static final int button_text = 2131230873;
        public static final int cancel_image = 2131230877;
        public static final int cancel_layout = 2131230878;
        public static final int cancel_text = 2131230879;
        public static final int cell_layout = 2131230881;
        public static final int celllayout = 2131230882;
        public static final int convert_image = 2131230914;
        public static final int convert_layout = 2131230915;
        public static final int custom_toast_container = 2131230922;
        public static final int duration = 2131230956;
        public static final int duration_text = 2131230957;
        public static final int end_time = 2131230968;
        public static final int error_message_text = 2131230971;
        public static final int fail_layout = 2131230976;
        public static final int file_name = 2131230977;
        public static final int file_name_text1 = 2131230978;
        public static final int filename_edittext = 2131230979;
        public static final int fl_adplaceholder = 2131230990;
        public static final int formate_text = 2131230994;
        public static final int imageView2 = 2131231021;
        public static final int image_preview = 2131231022;
        public static final int join_audio_image = 2131231030;
        public static final int join_audio_list = 2131231031;
        public static final int join_audio_text = 2131231032;
        public static final int ll_banner_adview = 2131231047;
        public static final int main_linear = 2131231048;
        public static final int mainlay = 2131231049;
        public static final int menu_layout = 2131231073;
        public static final int merge_audio = 2131231074;
        public static final int message_text = 2131231076;
        public static final int native_ad_body = 2131231110;
        public static final int native_ad_call_to_action = 2131231111;
        public static final int native_ad_icon = 2131231112;
        public static final int native_ad_media = 2131231113;
        public static final int native_ad_social_context = 2131231114;
        public static final int native_ad_sponsored_label = 2131231115;
        public static final int native_ad_title = 2131231116;
        public static final int no_data_relative = 2131231129;
        public static final int nodata_image = 2131231130;
        public static final int ok_text = 2131231138;
        public static final int play_pause = 2131231156;
        public static final int player_seek = 2131231157;
        public static final int process = 2131231160;
        public static final int processname = 2131231161;
        public static final int progress_layout = 2131231164;
        public static final int progressbar = 2131231165;
        public static final int reorder = 2131231170;
        public static final int second = 2131231201;
        public static final int seekbarMixing = 2131231202;
        public static final int set_as_alarmtone = 2131231206;
        public static final int set_as_notificationtone = 2131231207;
        public static final int set_as_ringtone = 2131231208;
        public static final int share_layout = 2131231209;
        public static final int shimmerLayout = 2131231212;
        public static final int size = 2131231218;
        public static final int song_name = 2131231226;
        public static final int song_recycler = 2131231227;
        public static final int spin_kit = 2131231231;
        public static final int splashText = 2131231232;
        public static final int start_time = 2131231247;
        public static final int tablayout = 2131231256;
        public static final int text = 2131231274;
        public static final int time_text = 2131231291;
        public static final int title = 2131231292;
        public static final int titleimage = 2131231295;
        public static final int titletxt = 2131231296;
        public static final int toolbar = 2131231298;
        public static final int toolbar_title = 2131231299;
        public static final int video_size = 2131231318;
        public static final int viewpager = 2131231324;
        public static final int warningtext = 2131231327;

        private id() {}
    }

    public static final class layout {
        public static final int activity_join_audio = 2131427356;
        public static final int activity_main = 2131427357;
        public static final int activity_progress = 2131427358;
        public static final int ads_native = 2131427360;
        public static final int ads_native_admob_shimmer_main = 2131427361;
        public static final int album_listaudioactivity = 2131427362;
        public static final int album_music_itemmusic = 2131427363;
        public static final int dialog_enter_file_name = 2131427382;
        public static final int dialog_permission_alert = 2131427383;
        public static final int dialog_play = 2131427384;
        public static final int dialog_set_as = 2131427385;
        public static final int fragment_mp3joiner = 2131427386;
        public static final int fragment_my_audio = 2131427387;
        public static final int item_my_music = 2131427388;
        public static final int item_select_music = 2131427389;
        public static final int native_ad_layout = 2131427438;
        public static final int nativeads = 2131427439;
        public static final int start_activity = 2131427449;
        public static final int toast_custom = 2131427467;

        private layout() {}
    }

    public static final class menu {
        public static final int song_extra_menu = 2131492864;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int plus_unpresed = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static final int Joiner = 2131755008;
        public static final int My_Album = 2131755009;
        public static final int RateUs = 2131755010;
        public static final int ShareApp = 2131755011;
        public static final int add_audio = 2131755039;
        public static final int added = 2131755040;
        public static final int already_added_message = 2131755041;
        public static final int app_name = 2131755043;
        public static final int cancel = 2131755047;
        public static final int cancel_process_alert = 2131755048;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755054;
        public static final int delete = 2131755074;
        public static final int delete_alert = 2131755075;
        public static final int done = 2131755076;
        public static final int durationformatlong = 2131755077;
        public static final int durationformatprogress = 2131755078;
        public static final int durationformatshort = 2131755079;
        public static final int enter_file_name = 2131755080;
        public static final int enter_file_name_error = 2131755081;
        public static final int fail_message = 2131755086;
        public static final int gcm_defaultSenderId = 2131755090;
        public static final int google_api_key = 2131755091;
        public static final int google_app_id = 2131755092;
        public static final int google_crash_reporting_api_key = 2131755093;
        public static final int google_storage_bucket = 2131755094;
        public static final int goto_settings = 2131755095;
        public static final int hints = 2131755097;
        public static final int join = 2131755100;
        public static final int join_audio = 2131755101;
        public static final int min_song_alert = 2131755138;
        public static final int mix_msg = 2131755139;
        public static final int more_apps = 2131755140;
        public static final int msg_need_permission = 2131755141;
        public static final int msg_need_write_setting_permission = 2131755142;
        public static final int music = 2131755179;
        public static final int no_data = 2131755183;
        public static final int ok_text = 2131755194;
        public static final int permission_alert = 2131755200;
        public static final int processing = 2131755201;
        public static final int project_id = 2131755202;
        public static final int rate_app = 2131755203;
        public static final int rename = 2131755204;
        public static final int set_as = 2131755213;
        public static final int set_as_alrm_tone = 2131755214;
        public static final int set_as_notification_tone = 2131755215;
        public static final int set_as_ring_tone = 2131755216;
        public static final int set_success = 2131755217;
        public static final int share = 2131755218;
        public static final int share_app = 2131755219;
        public static final int share_string = 2131755220;
        public static final int title = 2131755222;
        public static final int unablemarket = 2131755223;
        public static final int yes = 2131755225;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131820552;
        public static final int MyToolbarStyle = 2131820838;
        public static final int MyToolbarTheme = 2131820839;
        public static final int NewDialog = 2131820840;

        private style() {}
    }

    public static final class styleable {
        public static final int CircularSeekBar_circle_color = 0;
        public static final int CircularSeekBar_circle_fill = 1;
        public static final int CircularSeekBar_circle_progress_color = 2;
        public static final int CircularSeekBar_circle_stroke_width = 3;
        public static final int CircularSeekBar_circle_x_radius = 4;
        public static final int CircularSeekBar_circle_y_radius = 5;
        public static final int CircularSeekBar_end_angle = 6;
        public static final int CircularSeekBar_lock_enabled = 7;
        public static final int CircularSeekBar_maintain_equal_circle = 8;
        public static final int CircularSeekBar_max = 9;
        public static final int CircularSeekBar_move_outside_circle = 10;
        public static final int CircularSeekBar_pointer_alpha_ontouch = 11;
        public static final int CircularSeekBar_pointer_color = 12;
        public static final int CircularSeekBar_pointer_halo_border_width = 13;
        public static final int CircularSeekBar_pointer_halo_color = 14;
        public static final int CircularSeekBar_pointer_halo_color_ontouch = 15;
        public static final int CircularSeekBar_pointer_halo_width = 16;
        public static final int CircularSeekBar_pointer_radius = 17;
        public static final int CircularSeekBar_progress = 18;
        public static final int CircularSeekBar_start_angle = 19;
        public static final int CircularSeekBar_use_custom_radii = 20;
        public static final int TemplateView_gnt_template_type = 0;
        public static final int[] CircularSeekBar = {attr.circle_color, attr.circle_fill, attr.circle_progress_color, attr.circle_stroke_width, attr.circle_x_radius, attr.circle_y_radius, attr.end_angle, attr.lock_enabled, attr.maintain_equal_circle, attr.max, attr.move_outside_circle, attr.pointer_alpha_ontouch, attr.pointer_color, attr.pointer_halo_border_width, attr.pointer_halo_color, attr.pointer_halo_color_ontouch, attr.pointer_halo_width, attr.pointer_radius, attr.progress, attr.start_angle, attr.use_custom_radii};
        public static final int[] TemplateView = {attr.gnt_template_type};

        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths = 2131951616;
        public static final int remote_config_defaults = 2131951618;

        private xml() {}
    }
}
