package com.dalranix.paylib;

/**
 * Wrapper class for the resources of this library.
 */
public final class R {

    public static final class anim {
        public static int slide_from_left = 0x7f050001;
        public static int slide_from_right = 0x7f050002;
        public static int slide_in_from_bottom = 0x7f050003;
        public static int slide_in_from_left = 0x7f050004;
        public static int slide_in_from_right = 0x7f050005;
        public static int slide_in_from_top = 0x7f050006;
        public static int slide_main_src = 0x7f050007;
        public static int slide_out_from_bottom = 0x7f050008;
        public static int slide_out_from_left = 0x7f050009;
        public static int slide_out_from_right = 0x7f05000a;
        public static int slide_out_from_top = 0x7f05000b;
    }

    public static final class attr {
        public static int adSize = 0x7f010000;
        public static int adSizes = 0x7f010001;
        public static int adUnitId = 0x7f010002;
        public static int appTheme = 0x7f010011;
        public static int buyButtonAppearance = 0x7f010018;
        public static int buyButtonHeight = 0x7f010015;
        public static int buyButtonText = 0x7f010017;
        public static int buyButtonWidth = 0x7f010016;
        public static int cameraBearing = 0x7f010004;
        public static int cameraTargetLat = 0x7f010005;
        public static int cameraTargetLng = 0x7f010006;
        public static int cameraTilt = 0x7f010007;
        public static int cameraZoom = 0x7f010008;
        public static int environment = 0x7f010012;
        public static int fragmentMode = 0x7f010014;
        public static int fragmentStyle = 0x7f010013;
        public static int mapType = 0x7f010003;
        public static int maskedWalletDetailsBackground = 0x7f01001b;
        public static int maskedWalletDetailsButtonBackground = 0x7f01001d;
        public static int maskedWalletDetailsButtonTextAppearance = 0x7f01001c;
        public static int maskedWalletDetailsHeaderTextAppearance = 0x7f01001a;
        public static int maskedWalletDetailsLogoImageType = 0x7f01001f;
        public static int maskedWalletDetailsLogoTextColor = 0x7f01001e;
        public static int maskedWalletDetailsTextAppearance = 0x7f010019;
        public static int uiCompass = 0x7f010009;
        public static int uiRotateGestures = 0x7f01000a;
        public static int uiScrollGestures = 0x7f01000b;
        public static int uiTiltGestures = 0x7f01000c;
        public static int uiZoomControls = 0x7f01000d;
        public static int uiZoomGestures = 0x7f01000e;
        public static int useViewLifecycle = 0x7f01000f;
        public static int zOrderOnTop = 0x7f010010;
    }

    public static final class color {
        public static int TextColorBlack = 0x7f090017;
        public static int TextColorGray = 0x7f090019;
        public static int TextColorWhite = 0x7f090018;
        public static int ToastBgColor = 0x7f09001a;
        public static int bgColor = 0x7f09001f;
        public static int btnColor = 0x7f09001b;
        public static int common_action_bar_splitter = 0x7f090009;
        public static int common_signin_btn_dark_text_default = 0x7f090000;
        public static int common_signin_btn_dark_text_disabled = 0x7f090002;
        public static int common_signin_btn_dark_text_focused = 0x7f090003;
        public static int common_signin_btn_dark_text_pressed = 0x7f090001;
        public static int common_signin_btn_default_background = 0x7f090008;
        public static int common_signin_btn_light_text_default = 0x7f090004;
        public static int common_signin_btn_light_text_disabled = 0x7f090006;
        public static int common_signin_btn_light_text_focused = 0x7f090007;
        public static int common_signin_btn_light_text_pressed = 0x7f090005;
        public static int common_signin_btn_text_dark = 0x7f090029;
        public static int common_signin_btn_text_light = 0x7f09002a;
        public static int dialog_tiltle_blue = 0x7f090025;
        public static int downLoadBackFocus = 0x7f090023;
        public static int downLoadBackNomal = 0x7f090022;
        public static int downLoadBackPressed = 0x7f090024;
        public static int downLoadTextNomal = 0x7f090020;
        public static int downLoadTextPressed = 0x7f090021;
        public static int secondbtntextColor = 0x7f09001d;
        public static int textColorforCheckBox = 0x7f09001e;
        public static int textColorforItemTitle = 0x7f09001c;
        public static int wallet_bright_foreground_disabled_holo_light = 0x7f09000f;
        public static int wallet_bright_foreground_holo_dark = 0x7f09000a;
        public static int wallet_bright_foreground_holo_light = 0x7f090010;
        public static int wallet_dim_foreground_disabled_holo_dark = 0x7f09000c;
        public static int wallet_dim_foreground_holo_dark = 0x7f09000b;
        public static int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f09000e;
        public static int wallet_dim_foreground_inverse_holo_dark = 0x7f09000d;
        public static int wallet_highlighted_text_holo_dark = 0x7f090014;
        public static int wallet_highlighted_text_holo_light = 0x7f090013;
        public static int wallet_hint_foreground_holo_dark = 0x7f090012;
        public static int wallet_hint_foreground_holo_light = 0x7f090011;
        public static int wallet_holo_blue_light = 0x7f090015;
        public static int wallet_link_text_light = 0x7f090016;
        public static int wallet_primary_text_holo_light = 0x7f09002c;
        public static int wallet_secondary_text_holo_dark = 0x7f09002d;
    }

    public static final class drawable {
        public static int common_full_open_on_phone = 0x7f020001;
        public static int common_ic_googleplayservices = 0x7f020002;
        public static int common_signin_btn_icon_dark = 0x7f020003;
        public static int common_signin_btn_icon_disabled_dark = 0x7f020004;
        public static int common_signin_btn_icon_disabled_focus_dark = 0x7f020005;
        public static int common_signin_btn_icon_disabled_focus_light = 0x7f020006;
        public static int common_signin_btn_icon_disabled_light = 0x7f020007;
        public static int common_signin_btn_icon_focus_dark = 0x7f020008;
        public static int common_signin_btn_icon_focus_light = 0x7f020009;
        public static int common_signin_btn_icon_light = 0x7f02000a;
        public static int common_signin_btn_icon_normal_dark = 0x7f02000b;
        public static int common_signin_btn_icon_normal_light = 0x7f02000c;
        public static int common_signin_btn_icon_pressed_dark = 0x7f02000d;
        public static int common_signin_btn_icon_pressed_light = 0x7f02000e;
        public static int common_signin_btn_text_dark = 0x7f02000f;
        public static int common_signin_btn_text_disabled_dark = 0x7f020010;
        public static int common_signin_btn_text_disabled_focus_dark = 0x7f020011;
        public static int common_signin_btn_text_disabled_focus_light = 0x7f020012;
        public static int common_signin_btn_text_disabled_light = 0x7f020013;
        public static int common_signin_btn_text_focus_dark = 0x7f020014;
        public static int common_signin_btn_text_focus_light = 0x7f020015;
        public static int common_signin_btn_text_light = 0x7f020016;
        public static int common_signin_btn_text_normal_dark = 0x7f020017;
        public static int common_signin_btn_text_normal_light = 0x7f020018;
        public static int common_signin_btn_text_pressed_dark = 0x7f020019;
        public static int common_signin_btn_text_pressed_light = 0x7f02001a;
        public static int dialog_bg_click = 0x7f02001b;
        public static int dialog_bg_normal = 0x7f02001c;
        public static int dialog_button_colorlist = 0x7f02001d;
        public static int dialog_button_submit = 0x7f02001e;
        public static int dialog_cut_line = 0x7f02001f;
        public static int dialog_split_h = 0x7f020020;
        public static int dialog_split_v = 0x7f020021;
        public static int ic_plusone_medium_off_client = 0x7f02002f;
        public static int ic_plusone_small_off_client = 0x7f020030;
        public static int ic_plusone_standard_off_client = 0x7f020031;
        public static int ic_plusone_tall_off_client = 0x7f020032;
        public static int mjkf_ic_stat_download = 0x7f020033;
        public static int mjkf_stat_sys_download_anim0 = 0x7f020034;
        public static int mjkf_stat_sys_download_anim1 = 0x7f020035;
        public static int mjkf_stat_sys_download_anim2 = 0x7f020036;
        public static int mjkf_stat_sys_download_anim3 = 0x7f020037;
        public static int mjkf_stat_sys_download_anim4 = 0x7f020038;
        public static int mjkf_stat_sys_download_anim5 = 0x7f020039;
        public static int popup_bg = 0x7f02003a;
        public static int powered_by_google_dark = 0x7f02003b;
        public static int powered_by_google_light = 0x7f02003c;
        public static int refresh = 0x7f02003d;
        public static int refresh_button = 0x7f02003e;
        public static int refresh_push = 0x7f02003f;
        public static int title = 0x7f020042;
        public static int title_background = 0x7f020043;
    }

    public static final class id {
        public static int AlipayTitle = 0x7f0c0016;
        public static int book_now = 0x7f0c000e;
        public static int btn_refresh = 0x7f0c0017;
        public static int buyButton = 0x7f0c000a;
        public static int buy_now = 0x7f0c000f;
        public static int buy_with_google = 0x7f0c0010;
        public static int classic = 0x7f0c0011;
        public static int dialog_button_group = 0x7f0c0026;
        public static int dialog_content_view = 0x7f0c0025;
        public static int dialog_divider = 0x7f0c0023;
        public static int dialog_message = 0x7f0c0024;
        public static int dialog_split_v = 0x7f0c0028;
        public static int dialog_title = 0x7f0c0022;
        public static int grayscale = 0x7f0c0012;
        public static int holo_dark = 0x7f0c0005;
        public static int holo_light = 0x7f0c0006;
        public static int hybrid = 0x7f0c0000;
        public static int left_button = 0x7f0c0027;
        public static int mainView = 0x7f0c0014;
        public static int match_parent = 0x7f0c000c;
        public static int monochrome = 0x7f0c0013;
        public static int none = 0x7f0c0001;
        public static int normal = 0x7f0c0002;
        public static int production = 0x7f0c0007;
        public static int right_button = 0x7f0c0029;
        public static int sandbox = 0x7f0c0008;
        public static int satellite = 0x7f0c0003;
        public static int selectionDetails = 0x7f0c000b;
        public static int strict_sandbox = 0x7f0c0009;
        public static int terrain = 0x7f0c0004;
        public static int webView = 0x7f0c0015;
        public static int wrap_content = 0x7f0c000d;
    }

    public static final class integer {
        public static int google_play_services_version = 0x7f0a0000;
    }

    public static final class layout {
        public static int alipay = 0x7f040000;
        public static int alipay_title = 0x7f040001;
        public static int dialog_alert = 0x7f040003;
        public static int main = 0x7f04000c;
    }

    public static final class string {
        public static int accept = 0x7f080002;
        public static int action_bar_share_with = 0x7f08004f;
        public static int app_name = 0x7f080023;
        public static int app_tip = 0x7f080039;
        public static int buy_from_market = 0x7f08003d;
        public static int buyer_please_download = 0x7f080043;
        public static int check_license_error = 0x7f080044;
        public static int cancel = 0x7f080026;
        public static int cancel_install_alipay = 0x7f08002d;
        public static int cancel_install_msp = 0x7f08002c;
        public static int common_android_wear_notification_needs_update_text = 0x7f080009;
        public static int common_android_wear_update_text = 0x7f080016;
        public static int common_android_wear_update_title = 0x7f080014;
        public static int common_google_play_services_enable_button = 0x7f080012;
        public static int common_google_play_services_enable_text = 0x7f080011;
        public static int common_google_play_services_enable_title = 0x7f080010;
        public static int common_google_play_services_error_notification_requested_by_msg = 0x7f08000b;
        public static int common_google_play_services_install_button = 0x7f08000f;
        public static int common_google_play_services_install_text_phone = 0x7f08000d;
        public static int common_google_play_services_install_text_tablet = 0x7f08000e;
        public static int common_google_play_services_install_title = 0x7f08000c;
        public static int common_google_play_services_invalid_account_text = 0x7f08001a;
        public static int common_google_play_services_invalid_account_title = 0x7f080019;
        public static int common_google_play_services_needs_enabling_title = 0x7f08000a;
        public static int common_google_play_services_network_error_text = 0x7f080018;
        public static int common_google_play_services_network_error_title = 0x7f080017;
        public static int common_google_play_services_notification_needs_installation_title = 0x7f080007;
        public static int common_google_play_services_notification_needs_update_title = 0x7f080008;
        public static int common_google_play_services_notification_ticker = 0x7f080006;
        public static int common_google_play_services_unknown_issue = 0x7f08001b;
        public static int common_google_play_services_unsupported_text = 0x7f08001d;
        public static int common_google_play_services_unsupported_title = 0x7f08001c;
        public static int common_google_play_services_update_button = 0x7f08001e;
        public static int common_google_play_services_update_text = 0x7f080015;
        public static int common_google_play_services_update_title = 0x7f080013;
        public static int common_open_on_phone = 0x7f080021;
        public static int common_signin_button_text = 0x7f08001f;
        public static int common_signin_button_text_long = 0x7f080020;
        public static int con_buy_success = 0x7f080042;
        public static int configure_pay_env_ing = 0x7f080035;
        public static int confirm_title = 0x7f080024;
        public static int content_description_icon = 0x7f080027;
        public static int create_calendar_message = 0x7f080005;
        public static int create_calendar_title = 0x7f080004;
        public static int create_ordering = 0x7f080036;
        public static int decline = 0x7f080003;
        public static int download = 0x7f08002a;
        public static int download_done_installing = 0x7f080050;
        public static int download_fail = 0x7f08002b;
        public static int download_free_version = 0x7f08003e;
        public static int download_pro_version = 0x7f08003f;
        public static int downloading = 0x7f08004c;
        public static int downloading_done_per = 0x7f080053;
        public static int ensure = 0x7f080025;
        public static int error_connect_to_server_error = 0x7f080032;
        public static int error_please_check_network = 0x7f080031;
        public static int exit_app = 0x7f080055;
        public static int get_pro_version = 0x7f080049;
        public static int install_alipay = 0x7f080030;
        public static int install_msp = 0x7f08002f;
        public static int login_and_taste = 0x7f08004e;
        public static int login_google_market = 0x7f080045;
        public static int mjkf_cancel = 0x7f080038;
        public static int mjkf_setting_network = 0x7f08004b;
        public static int mjkf_sure = 0x7f080037;
        public static int new_function_index = 0x7f08004d;
        public static int no_alipay_config_found = 0x7f080034;
        public static int no_alipay_product = 0x7f080033;
        public static int no_google_play_in_your_mobile = 0x7f08004a;
        public static int no_license_access_alipay = 0x7f08003b;
        public static int no_license_access_google = 0x7f08003c;
        public static int no_sdcard_cant_download_and_install = 0x7f080051;
        public static int perhaps_download_please_wait = 0x7f080054;
        public static int please_login_google_account = 0x7f080046;
        public static int pro_version_is_downloading = 0x7f080040;
        public static int processing = 0x7f080029;
        public static int re_try = 0x7f08003a;
        public static int redo = 0x7f08002e;
        public static int refresh = 0x7f080028;
        public static int start_download = 0x7f080052;
        public static int store_picture_message = 0x7f080001;
        public static int store_picture_title = 0x7f080000;
        public static int the_license_server_unable = 0x7f080047;
        public static int tip_next = 0x7f080041;
        public static int tril_count_is_over = 0x7f080048;
        public static int wallet_buy_button_place_holder = 0x7f080022;
    }

    public static final class style {
        public static int AlertDialog = 0x7f070008;
        public static int Alipay_Transparent = 0x7f070005;
        public static int AppBaseTheme = 0x7f070006;

        /**
         * Application theme.
         */
        public static int AppTheme = 0x7f070007;
        public static int Theme_IAPTheme = 0x7f070000;
        public static int WalletFragmentDefaultButtonTextAppearance = 0x7f070003;
        public static int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f070002;
        public static int WalletFragmentDefaultDetailsTextAppearance = 0x7f070001;
        /**
         * The default Wallet fragment style.
         */
        public static int WalletFragmentDefaultStyle = 0x7f070004;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a AdsAttrs.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #AdsAttrs_adSize com.dalranix.paylib:adSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #AdsAttrs_adSizes com.dalranix.paylib:adSizes}</code></td><td></td></tr>
         * <tr><td><code>{@link #AdsAttrs_adUnitId com.dalranix.paylib:adUnitId}</code></td><td></td></tr>
         * </table>
         * @see #AdsAttrs_adSize
         * @see #AdsAttrs_adSizes
         * @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
                0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#adSize}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         * @attr name com.dalranix.paylib:adSize
         */
        public static int AdsAttrs_adSize = 0;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#adSizes}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         * @attr name com.dalranix.paylib:adSizes
         */
        public static int AdsAttrs_adSizes = 1;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#adUnitId}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         * @attr name com.dalranix.paylib:adUnitId
         */
        public static int AdsAttrs_adUnitId = 2;
        /**
         * Attributes that can be used with a MapAttrs.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #MapAttrs_cameraBearing com.dalranix.paylib:cameraBearing}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_cameraTargetLat com.dalranix.paylib:cameraTargetLat}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_cameraTargetLng com.dalranix.paylib:cameraTargetLng}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_cameraTilt com.dalranix.paylib:cameraTilt}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_cameraZoom com.dalranix.paylib:cameraZoom}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_mapType com.dalranix.paylib:mapType}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiCompass com.dalranix.paylib:uiCompass}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiRotateGestures com.dalranix.paylib:uiRotateGestures}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiScrollGestures com.dalranix.paylib:uiScrollGestures}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiTiltGestures com.dalranix.paylib:uiTiltGestures}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiZoomControls com.dalranix.paylib:uiZoomControls}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiZoomGestures com.dalranix.paylib:uiZoomGestures}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_useViewLifecycle com.dalranix.paylib:useViewLifecycle}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_zOrderOnTop com.dalranix.paylib:zOrderOnTop}</code></td><td></td></tr>
         * </table>
         * @see #MapAttrs_cameraBearing
         * @see #MapAttrs_cameraTargetLat
         * @see #MapAttrs_cameraTargetLng
         * @see #MapAttrs_cameraTilt
         * @see #MapAttrs_cameraZoom
         * @see #MapAttrs_mapType
         * @see #MapAttrs_uiCompass
         * @see #MapAttrs_uiRotateGestures
         * @see #MapAttrs_uiScrollGestures
         * @see #MapAttrs_uiTiltGestures
         * @see #MapAttrs_uiZoomControls
         * @see #MapAttrs_uiZoomGestures
         * @see #MapAttrs_useViewLifecycle
         * @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
                0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
                0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
                0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
                0x7f01000f, 0x7f010010
        };
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#cameraBearing}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:cameraBearing
         */
        public static int MapAttrs_cameraBearing = 1;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#cameraTargetLat}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:cameraTargetLat
         */
        public static int MapAttrs_cameraTargetLat = 2;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#cameraTargetLng}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:cameraTargetLng
         */
        public static int MapAttrs_cameraTargetLng = 3;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#cameraTilt}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:cameraTilt
         */
        public static int MapAttrs_cameraTilt = 4;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#cameraZoom}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:cameraZoom
         */
        public static int MapAttrs_cameraZoom = 5;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#mapType}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:mapType
         */
        public static int MapAttrs_mapType = 0;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#uiCompass}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:uiCompass
         */
        public static int MapAttrs_uiCompass = 6;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#uiRotateGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:uiRotateGestures
         */
        public static int MapAttrs_uiRotateGestures = 7;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#uiScrollGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:uiScrollGestures
         */
        public static int MapAttrs_uiScrollGestures = 8;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#uiTiltGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:uiTiltGestures
         */
        public static int MapAttrs_uiTiltGestures = 9;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#uiZoomControls}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:uiZoomControls
         */
        public static int MapAttrs_uiZoomControls = 10;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#uiZoomGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:uiZoomGestures
         */
        public static int MapAttrs_uiZoomGestures = 11;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#useViewLifecycle}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:useViewLifecycle
         */
        public static int MapAttrs_useViewLifecycle = 12;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#zOrderOnTop}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.dalranix.paylib:zOrderOnTop
         */
        public static int MapAttrs_zOrderOnTop = 13;
        /**
         * Attributes that can be used with a WalletFragmentOptions.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #WalletFragmentOptions_appTheme com.dalranix.paylib:appTheme}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentOptions_environment com.dalranix.paylib:environment}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentOptions_fragmentMode com.dalranix.paylib:fragmentMode}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentOptions_fragmentStyle com.dalranix.paylib:fragmentStyle}</code></td><td></td></tr>
         * </table>
         * @see #WalletFragmentOptions_appTheme
         * @see #WalletFragmentOptions_environment
         * @see #WalletFragmentOptions_fragmentMode
         * @see #WalletFragmentOptions_fragmentStyle
         */
        public static final int[] WalletFragmentOptions = {
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#appTheme}
         * attribute's value can be found in the {@link #WalletFragmentOptions} array.
         * @attr name com.dalranix.paylib:appTheme
         */
        public static int WalletFragmentOptions_appTheme = 0;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#environment}
         * attribute's value can be found in the {@link #WalletFragmentOptions} array.
         * @attr name com.dalranix.paylib:environment
         */
        public static int WalletFragmentOptions_environment = 1;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#fragmentMode}
         * attribute's value can be found in the {@link #WalletFragmentOptions} array.
         * @attr name com.dalranix.paylib:fragmentMode
         */
        public static int WalletFragmentOptions_fragmentMode = 3;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#fragmentStyle}
         * attribute's value can be found in the {@link #WalletFragmentOptions} array.
         * @attr name com.dalranix.paylib:fragmentStyle
         */
        public static int WalletFragmentOptions_fragmentStyle = 2;
        /**
         * Attributes that can be used with a WalletFragmentStyle.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_buyButtonAppearance com.dalranix.paylib:buyButtonAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_buyButtonHeight com.dalranix.paylib:buyButtonHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_buyButtonText com.dalranix.paylib:buyButtonText}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_buyButtonWidth com.dalranix.paylib:buyButtonWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_maskedWalletDetailsBackground com.dalranix.paylib:maskedWalletDetailsBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_maskedWalletDetailsButtonBackground com.dalranix.paylib:maskedWalletDetailsButtonBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance com.dalranix.paylib:maskedWalletDetailsButtonTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance com.dalranix.paylib:maskedWalletDetailsHeaderTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_maskedWalletDetailsLogoImageType com.dalranix.paylib:maskedWalletDetailsLogoImageType}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_maskedWalletDetailsLogoTextColor com.dalranix.paylib:maskedWalletDetailsLogoTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #WalletFragmentStyle_maskedWalletDetailsTextAppearance com.dalranix.paylib:maskedWalletDetailsTextAppearance}</code></td><td></td></tr>
         * </table>
         * @see #WalletFragmentStyle_buyButtonAppearance
         * @see #WalletFragmentStyle_buyButtonHeight
         * @see #WalletFragmentStyle_buyButtonText
         * @see #WalletFragmentStyle_buyButtonWidth
         * @see #WalletFragmentStyle_maskedWalletDetailsBackground
         * @see #WalletFragmentStyle_maskedWalletDetailsButtonBackground
         * @see #WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance
         * @see #WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance
         * @see #WalletFragmentStyle_maskedWalletDetailsLogoImageType
         * @see #WalletFragmentStyle_maskedWalletDetailsLogoTextColor
         * @see #WalletFragmentStyle_maskedWalletDetailsTextAppearance
         */
        public static final int[] WalletFragmentStyle = {
                0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
                0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
                0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#buyButtonAppearance}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:buyButtonAppearance
         */
        public static int WalletFragmentStyle_buyButtonAppearance = 3;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#buyButtonHeight}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:buyButtonHeight
         */
        public static int WalletFragmentStyle_buyButtonHeight = 0;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#buyButtonText}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:buyButtonText
         */
        public static int WalletFragmentStyle_buyButtonText = 2;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#buyButtonWidth}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:buyButtonWidth
         */
        public static int WalletFragmentStyle_buyButtonWidth = 1;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#maskedWalletDetailsBackground}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:maskedWalletDetailsBackground
         */
        public static int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#maskedWalletDetailsButtonBackground}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:maskedWalletDetailsButtonBackground
         */
        public static int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#maskedWalletDetailsButtonTextAppearance}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:maskedWalletDetailsButtonTextAppearance
         */
        public static int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#maskedWalletDetailsHeaderTextAppearance}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:maskedWalletDetailsHeaderTextAppearance
         */
        public static int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#maskedWalletDetailsLogoImageType}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:maskedWalletDetailsLogoImageType
         */
        public static int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#maskedWalletDetailsLogoTextColor}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:maskedWalletDetailsLogoTextColor
         */
        public static int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        /**
         * <p>This symbol is the offset where the
         * {@link com.dalranix.paylib.R.attr#maskedWalletDetailsTextAppearance}
         * attribute's value can be found in the {@link #WalletFragmentStyle} array.
         * @attr name com.dalranix.paylib:maskedWalletDetailsTextAppearance
         */
        public static int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
    }
}
