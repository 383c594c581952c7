package com.google.android.gms.nearby;

public final class R
{
  public static final class attr
  {
    public static final int badgeTextColor = 2130771970;
    public static final int buttonSize = 2130771974;
    public static final int circleCrop = 2130771973;
    public static final int colorScheme = 2130771975;
    public static final int cuDisplayOptions = 2130771969;
    public static final int imageAspectRatio = 2130771972;
    public static final int imageAspectRatioAdjust = 2130771971;
    public static final int placementTag = 2130771968;
    public static final int scopeUris = 2130771976;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131361800;
    public static final int common_google_signin_btn_text_dark = 2131361809;
    public static final int common_google_signin_btn_text_dark_default = 2131361801;
    public static final int common_google_signin_btn_text_dark_disabled = 2131361803;
    public static final int common_google_signin_btn_text_dark_focused = 2131361804;
    public static final int common_google_signin_btn_text_dark_pressed = 2131361802;
    public static final int common_google_signin_btn_text_light = 2131361810;
    public static final int common_google_signin_btn_text_light_default = 2131361805;
    public static final int common_google_signin_btn_text_light_disabled = 2131361807;
    public static final int common_google_signin_btn_text_light_focused = 2131361808;
    public static final int common_google_signin_btn_text_light_pressed = 2131361806;
    public static final int common_plus_signin_btn_text_dark = 2131361811;
    public static final int common_plus_signin_btn_text_dark_default = 2131361792;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131361794;
    public static final int common_plus_signin_btn_text_dark_focused = 2131361795;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131361793;
    public static final int common_plus_signin_btn_text_light = 2131361812;
    public static final int common_plus_signin_btn_text_light_default = 2131361796;
    public static final int common_plus_signin_btn_text_light_disabled = 2131361798;
    public static final int common_plus_signin_btn_text_light_focused = 2131361799;
    public static final int common_plus_signin_btn_text_light_pressed = 2131361797;
  }

  public static final class dimen
  {
    public static final int page_loading_textview_textsize = 2131034112;
  }

  public static final class drawable
  {
    public static final int app_icon = 2130837504;
    public static final int common_full_open_on_phone = 2130837505;
    public static final int common_google_signin_btn_icon_dark = 2130837506;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837507;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837508;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837509;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837510;
    public static final int common_google_signin_btn_icon_light = 2130837511;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837512;
    public static final int common_google_signin_btn_icon_light_focused = 2130837513;
    public static final int common_google_signin_btn_icon_light_normal = 2130837514;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837515;
    public static final int common_google_signin_btn_text_dark = 2130837516;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837517;
    public static final int common_google_signin_btn_text_dark_focused = 2130837518;
    public static final int common_google_signin_btn_text_dark_normal = 2130837519;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837520;
    public static final int common_google_signin_btn_text_light = 2130837521;
    public static final int common_google_signin_btn_text_light_disabled = 2130837522;
    public static final int common_google_signin_btn_text_light_focused = 2130837523;
    public static final int common_google_signin_btn_text_light_normal = 2130837524;
    public static final int common_google_signin_btn_text_light_pressed = 2130837525;
    public static final int common_ic_googleplayservices = 2130837526;
    public static final int common_plus_signin_btn_icon_dark = 2130837527;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837528;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837529;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837530;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837531;
    public static final int common_plus_signin_btn_icon_light = 2130837532;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837533;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837534;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837535;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837536;
    public static final int common_plus_signin_btn_text_dark = 2130837537;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837538;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837539;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837540;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837541;
    public static final int common_plus_signin_btn_text_light = 2130837542;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837543;
    public static final int common_plus_signin_btn_text_light_focused = 2130837544;
    public static final int common_plus_signin_btn_text_light_normal = 2130837545;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837546;
    public static final int dialog_full_holo_light = 2130837547;
    public static final int ic_plusone_medium_off_client = 2130837548;
    public static final int ic_plusone_small_off_client = 2130837549;
    public static final int ic_plusone_standard_off_client = 2130837550;
    public static final int ic_plusone_tall_off_client = 2130837551;
    public static final int playhaven = 2130837552;
    public static final int playhaven_badge = 2130837553;
    public static final int playhaven_overlay = 2130837554;
    public static final int progressbar_middle = 2130837555;
    public static final int rg_push_large_icon = 2130837556;
    public static final int rg_push_notification_image = 2130837557;
    public static final int rg_push_small_icon = 2130837558;
    public static final int tw_widget_progressbar_effect_holo_light = 2130837559;
    public static final int tw_widget_progressbar_holo_light = 2130837560;
  }

  public static final class id
  {
    public static final int adjust_height = 2131230725;
    public static final int adjust_width = 2131230726;
    public static final int animation = 2131230721;
    public static final int auto = 2131230722;
    public static final int body = 2131230738;
    public static final int com_playhaven_android_view_Exit = 2131230734;
    public static final int com_playhaven_android_view_Exit_button = 2131230735;
    public static final int com_playhaven_android_view_LoadingAnimation = 2131230736;
    public static final int com_playhaven_android_view_Overlay = 2131230737;
    public static final int dark = 2131230730;
    public static final int icon_only = 2131230727;
    public static final int light = 2131230731;
    public static final int message = 2131230739;
    public static final int none = 2131230723;
    public static final int overlay = 2131230724;
    public static final int playhaven_activity_view = 2131230732;
    public static final int playhaven_dialog_view = 2131230733;
    public static final int playhaven_windowed_view_size_tag = 2131230720;
    public static final int standard = 2131230728;
    public static final int wide = 2131230729;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131296256;
  }

  public static final class layout
  {
    public static final int playhaven_activity = 2130903040;
    public static final int playhaven_dialog = 2130903041;
    public static final int playhaven_exit = 2130903042;
    public static final int playhaven_loadinganim = 2130903043;
    public static final int playhaven_overlay = 2130903044;
    public static final int progress_dialog = 2130903045;
  }

  public static final class raw
  {
    public static final int game_video = 2130968576;
  }

  public static final class string
  {
    public static final int IDS_SAPPS_BODY_WAITING_ING = 2131099648;
    public static final int IDS_SAPPS_HEADER_ITEM_PURCHASED = 2131099649;
    public static final int IDS_SAPPS_POP_ALREADY_PURCHASED = 2131099650;
    public static final int IDS_SAPPS_POP_AN_ERROR_OCCURRED_WHILE_RESETTING_SAMSUNG_IN_APP_PURCHASE = 2131099651;
    public static final int IDS_SAPPS_POP_AN_INVALID_VALUE_HAS_BEEN_PROVIDED_FOR_SAMSUNG_IN_APP_PURCHASE = 2131099652;
    public static final int IDS_SAPPS_POP_AN_UNEXPECTED_ERROR_HAS_OCCURRED_SAMSUNG_ACCOUNT_AUTHENTICATION_HAS_BEEN_CANCELLED = 2131099653;
    public static final int IDS_SAPPS_POP_A_NEW_VERSION_OF_SAMSUNG_IN_APP_PURCHASE_IS_AVAILABLE_UPDATE_Q = 2131099654;
    public static final int IDS_SAPPS_POP_NETWORK_UNAVAILABLE = 2131099655;
    public static final int IDS_SAPPS_POP_PAYMENT_CANCELLED = 2131099656;
    public static final int IDS_SAPPS_POP_PRODUCT_DOES_NOT_EXIST_IN_THIS_STORE = 2131099657;
    public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE = 2131099658;
    public static final int IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE_NEEDS_TO_BE_UPDATED = 2131099659;
    public static final int IDS_SAPPS_POP_TO_PURCHASE_ITEMS_YOU_NEED_TO_INSTALL_SAMSUNG_IN_APP_PURCHASE_INSTALL_Q = 2131099660;
    public static final int IDS_SAPPS_POP_UNKNOWN_ERROR_OCCURRED = 2131099661;
    public static final int IDS_SAPPS_POP_YOUR_PURCHASE_VIA_SAMSUNG_IN_APP_PURCHASE_IS_INVALID_A_FAKE_APPLICATION_HAS_BEEN_DETECTED_CHECK_THE_APP_MSG = 2131099662;
    public static final int app_name = 2131099704;
    public static final int auth_google_play_services_client_facebook_display_name = 2131099674;
    public static final int auth_google_play_services_client_google_display_name = 2131099673;
    public static final int common_google_play_services_api_unavailable_text = 2131099697;
    public static final int common_google_play_services_enable_button = 2131099683;
    public static final int common_google_play_services_enable_text = 2131099682;
    public static final int common_google_play_services_enable_title = 2131099681;
    public static final int common_google_play_services_install_button = 2131099680;
    public static final int common_google_play_services_install_text_phone = 2131099678;
    public static final int common_google_play_services_install_text_tablet = 2131099679;
    public static final int common_google_play_services_install_title = 2131099677;
    public static final int common_google_play_services_invalid_account_text = 2131099692;
    public static final int common_google_play_services_invalid_account_title = 2131099691;
    public static final int common_google_play_services_network_error_text = 2131099690;
    public static final int common_google_play_services_network_error_title = 2131099689;
    public static final int common_google_play_services_notification_ticker = 2131099676;
    public static final int common_google_play_services_restricted_profile_text = 2131099701;
    public static final int common_google_play_services_restricted_profile_title = 2131099700;
    public static final int common_google_play_services_sign_in_failed_text = 2131099699;
    public static final int common_google_play_services_sign_in_failed_title = 2131099698;
    public static final int common_google_play_services_unknown_issue = 2131099675;
    public static final int common_google_play_services_unsupported_text = 2131099694;
    public static final int common_google_play_services_unsupported_title = 2131099693;
    public static final int common_google_play_services_update_button = 2131099695;
    public static final int common_google_play_services_update_text = 2131099685;
    public static final int common_google_play_services_update_title = 2131099684;
    public static final int common_google_play_services_updating_text = 2131099688;
    public static final int common_google_play_services_updating_title = 2131099687;
    public static final int common_google_play_services_wear_update_text = 2131099686;
    public static final int common_open_on_phone = 2131099696;
    public static final int common_signin_button_text = 2131099702;
    public static final int common_signin_button_text_long = 2131099703;
    public static final int dlg_msg_payment_success = 2131099663;
    public static final int playhaven_public_api_server = 2131099664;
    public static final int playhaven_request_content = 2131099667;
    public static final int playhaven_request_event = 2131099671;
    public static final int playhaven_request_iap_tracking = 2131099669;
    public static final int playhaven_request_install = 2131099672;
    public static final int playhaven_request_open_v3 = 2131099665;
    public static final int playhaven_request_open_v4 = 2131099666;
    public static final int playhaven_request_push = 2131099670;
    public static final int playhaven_request_subcontent = 2131099668;
  }

  public static final class style
  {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    public static final int IapProgressBar = 2131165186;
    public static final int Theme_Empty = 2131165187;
    public static final int UnityThemeSelector = 2131165190;
    public static final int com_playhaven_android_view_LoadingAnimation_indicator = 2131165189;
    public static final int com_playhaven_android_view_LoadingAnimation_layout = 2131165188;
  }

  public static final class styleable
  {
    public static final int[] LoadingImageView = { 2130771971, 2130771972, 2130771973 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SignInButton = { 2130771974, 2130771975, 2130771976 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] com_playhaven_android_view_Badge = { 2130771968, 2130771970 };
    public static final int com_playhaven_android_view_Badge_badgeTextColor = 1;
    public static final int com_playhaven_android_view_Badge_placementTag = 0;
    public static final int[] com_playhaven_android_view_PlayHavenView = { 2130771968, 2130771969 };
    public static final int com_playhaven_android_view_PlayHavenView_cuDisplayOptions = 1;
    public static final int com_playhaven_android_view_PlayHavenView_placementTag = 0;
  }
}
