package wk.uploader;

public final class R {

    public static final class anim {
        public static final int fade_in = 2130968576;
        public static final int fade_in_down = 2130968577;
        public static final int fade_in_up = 2130968578;
        public static final int fade_out = 2130968579;
        public static final int fade_out_dowm = 2130968580;
        public static final int fade_out_expand = 2130968581;
        public static final int fade_out_up = 2130968582;
        public static final int pull_up_in = 2130968587;
        public static final int pull_up_out = 2130968588;
        public static final int push_up_in = 2130968589;
        public static final int push_up_out = 2130968590;
        public static final int slip_in_from_bottom = 2130968591;
        public static final int slip_in_from_left = 2130968592;
        public static final int slip_in_from_right = 2130968593;
        public static final int slip_out_to_bottom = 2130968594;
        public static final int slip_out_to_left = 2130968595;
        public static final int slip_out_to_right = 2130968596;
    }

    public static final class attr {
        public static final int hint = 2130771970;
        public static final int imgCenter = 2130771976;
        public static final int imgLeft = 2130771975;
        public static final int imgRight = 2130771977;
        public static final int isImgCenterBig = 2130771981;
        public static final int isImgLeftBig = 2130771980;
        public static final int isImgRightBig = 2130771982;
        public static final int isInputBig = 2130771979;
        public static final int isOpen = 2130771986;
        public static final int isPassword = 2130771978;
        public static final int lineStatus = 2130771968;
        public static final int showInput = 2130771972;
        public static final int showNext = 2130771974;
        public static final int showSwitch = 2130771973;
        public static final int slideBgOff = 2130771984;
        public static final int slideBgOn = 2130771983;
        public static final int slideBtn = 2130771985;
        public static final int subTitle = 2130771971;
        public static final int title = 2130771969;
    }

    public static final class color {
        public static final int bg_blue = 2131034112;
        public static final int bg_share_menu = 2131034113;
        public static final int bg_share_menu_p = 2131034114;
        public static final int bg_tab_line = 2131034115;
        public static final int black_reverse = 2131034117;
        public static final int new_split_line = 2131034132;
        public static final int new_text_network = 2131034153;
        public static final int new_text_share_dlg = 2131034164;
        public static final int refresh_text_grey = 2131034169;
        public static final int refresh_text_grey_deep = 2131034170;
        public static final int refresh_text_grey_light = 2131034171;
        public static final int wg_actionbar_text = 2131034177;
        public static final int wg_single_item_line = 2131034178;
        public static final int wg_single_item_sub_title = 2131034179;
        public static final int white = 2131034180;
    }

    public static final class dimen {
        public static final int action_bar_h = 2131099648;
        public static final int new_100px = 2131099663;
        public static final int new_10px = 2131099664;
        public static final int new_120px = 2131099666;
        public static final int new_124px = 2131099667;
        public static final int new_12px = 2131099668;
        public static final int new_140px = 2131099670;
        public static final int new_14px = 2131099671;
        public static final int new_160px = 2131099672;
        public static final int new_166px = 2131099673;
        public static final int new_16px = 2131099674;
        public static final int new_20px = 2131099675;
        public static final int new_218px = 2131099676;
        public static final int new_24px = 2131099677;
        public static final int new_30px = 2131099681;
        public static final int new_40px = 2131099685;
        public static final int new_60px = 2131099686;
        public static final int new_6px = 2131099687;
        public static final int new_70px = 2131099688;
        public static final int new_72px = 2131099689;
        public static final int new_84px = 2131099690;
        public static final int new_8px = 2131099691;
        public static final int new_90px = 2131099692;
        public static final int new_text_24px = 2131099695;
        public static final int new_text_26px = 2131099696;
        public static final int new_text_28px = 2131099697;
        public static final int new_text_30px = 2131099698;
        public static final int new_text_32px = 2131099699;
        public static final int new_text_34px = 2131099700;
        public static final int new_text_post_author = 2131099702;
        public static final int new_text_post_content = 2131099703;
        public static final int new_text_post_reply_content = 2131099704;
        public static final int new_text_post_reply_count = 2131099705;
        public static final int new_text_post_time_school = 2131099706;
        public static final int setting_bar_h = 2131099651;
        public static final int text_size_normal = 2131099652;
        public static final int text_size_normal2 = 2131099653;
        public static final int text_size_normal3 = 2131099654;
        public static final int text_size_normal_big = 2131099655;
        public static final int text_size_small = 2131099656;
        public static final int text_size_tiny = 2131099657;
        public static final int text_size_tiny2 = 2131099658;
        public static final int text_size_tiny3 = 2131099659;
        public static final int wg_single_item_big_face = 2131099707;
        public static final int wg_single_item_min_height = 2131099708;
        public static final int wg_single_item_min_height_no_line = 2131099709;
        public static final int wg_single_item_padding = 2131099710;
        public static final int wk_base_text_size = 2131099711;
        public static final int wk_single_item_sub_title_text_size = 2131099712;
        public static final int wk_single_item_title_text_size = 2131099713;
    }

    public static final class drawable {
        public static final int action_back_n = 2130837504;
        public static final int action_ok_n = 2130837505;
        public static final int action_ok_p = 2130837506;
        public static final int action_refresh_n = 2130837507;
        public static final int action_refresh_n_left = 2130837508;
        public static final int ad_bar_text_bg = 2130837509;
        public static final int base_wg_btn_right = 2130837511;
        public static final int base_wg_switch_btn = 2130837512;
        public static final int base_wg_switch_off = 2130837513;
        public static final int base_wg_switch_on = 2130837514;
        public static final int bg_default = 2130837515;
        public static final int bg_news_img_default = 2130837520;
        public static final int bg_progress_shape = 2130837522;
        public static final int bg_setting_item_n = 2130837523;
        public static final int bg_setting_item_p = 2130837524;
        public static final int btn_red_n = 2130837579;
        public static final int btn_red_p = 2130837580;
        public static final int btn_red_u = 2130837581;
        public static final int crop_height = 2130837596;
        public static final int crop_indicator = 2130837597;
        public static final int crop_width = 2130837598;
        public static final int ic_launcher = 2130837599;
        public static final int ic_pulltorefresh_arrow = 2130837601;
        public static final int ic_pulltorefresh_arrow_up = 2130837602;
        public static final int ic_pulltorefresh_arrow_up_white = 2130837603;
        public static final int ic_pulltorefresh_arrow_white = 2130837604;
        public static final int ic_rotate_left = 2130837605;
        public static final int ic_rotate_right = 2130837606;
        public static final int icon_dot_big = 2130837613;
        public static final int icon_dot_small = 2130837614;
        public static final int icon_network = 2130837625;
        public static final int icon_network_error = 2130837626;
        public static final int icon_settings = 2130837630;
        public static final int icon_take_picture = 2130837640;
        public static final int img_no_bg = 2130837643;
        public static final int img_selecter_dir_choose = 2130837644;
        public static final int img_selecter_pic_dir = 2130837645;
        public static final int img_selecter_picture_unselected = 2130837646;
        public static final int img_selecter_pictures_no = 2130837647;
        public static final int img_selecter_pictures_selected = 2130837648;
        public static final int list_arrow = 2130837651;
        public static final int logo_grey = 2130837652;
        public static final int selector_black_btn = 2130837665;
        public static final int selector_btn_grey = 2130837672;
        public static final int selector_btn_red = 2130837691;
        public static final int selector_btn_white = 2130837696;
        public static final int selector_more_btn = 2130837698;
        public static final int selector_setting_item = 2130837699;
        public static final int spinner_ab_default_holo_dark_am = 2130837711;
        public static final int spinner_ab_pressed_holo_dark_am = 2130837712;
    }

    public static final class id {
        public static final int a_img_selecter_bottom_bar = 2131427346;
        public static final int a_img_selecter_count = 2131427348;
        public static final int a_img_selecter_gridview = 2131427349;
        public static final int a_img_selecter_header = 2131427345;
        public static final int a_img_selecter_select_all = 2131427347;
        public static final int a_pages_base = 2131427350;
        public static final int a_pages_base_index = 2131427353;
        public static final int a_pages_base_indexStr_block = 2131427351;
        public static final int a_pages_base_index_block = 2131427352;
        public static final int a_pages_base_viewpager = 2131427354;
        public static final int a_scroll_fm_cover = 2131427373;
        public static final int a_scroll_fm_cover_shadow = 2131427375;
        public static final int a_scroll_fm_header = 2131427372;
        public static final int a_scroll_fm_navigation = 2131427376;
        public static final int a_scroll_fm_sv = 2131427374;
        public static final int a_scroll_fm_viewpager = 2131427377;
        public static final int a_slistview_cover = 2131427379;
        public static final int a_slistview_cover_shadow = 2131427381;
        public static final int a_slistview_header = 2131427378;
        public static final int a_slistview_navigation = 2131427382;
        public static final int a_slistview_sv = 2131427380;
        public static final int a_slistview_viewpager = 2131427383;
        public static final int album_gallery_body = 2131427328;
        public static final int album_item_iv = 2131427533;
        public static final int discard = 2131427341;
        public static final int dlg_download_cancel = 2131427476;
        public static final int dlg_download_index = 2131427475;
        public static final int dlg_download_pb = 2131427474;
        public static final int dlg_download_title = 2131427473;
        public static final int dlg_menu_cancel = 2131427644;
        public static final int dlg_progress_bar = 2131427477;
        public static final int dlg_progress_bg_img = 2131427479;
        public static final int dlg_progress_text = 2131427478;
        public static final int dlg_welcome_img = 2131427480;
        public static final int fm_news_detail_body = 2131427488;
        public static final int fm_news_detail_webview = 2131427489;
        public static final int fm_webview_err = 2131427486;
        public static final int fm_webview_err_msg = 2131427487;
        public static final int fm_webview_pb = 2131427491;
        public static final int fm_webview_pb_body = 2131427490;
        public static final int grid_list = 2131427642;
        public static final int header_bar_base = 2131427516;
        public static final int header_bar_left_btn = 2131427518;
        public static final int header_bar_left_btn_block = 2131427517;
        public static final int header_bar_right_btn = 2131427522;
        public static final int header_bar_right_btn_block = 2131427521;
        public static final int header_bar_sub_title = 2131427520;
        public static final int header_bar_title = 2131427519;
        public static final int id_dir_item_count = 2131427569;
        public static final int id_dir_item_image = 2131427567;
        public static final int id_dir_item_name = 2131427568;
        public static final int id_list_dir = 2131427531;
        public static final int image = 2131427340;
        public static final int item_ad_iv = 2131427532;
        public static final int item_img_menu_iv = 2131427563;
        public static final int item_img_menu_tv = 2131427564;
        public static final int item_img_selecter_cover = 2131427565;
        public static final int item_img_selecter_marker = 2131427566;
        public static final int popup_img_menu_body = 2131427640;
        public static final int popup_img_menu_bottom = 2131427643;
        public static final int popup_img_menu_top = 2131427641;
        public static final int pull_to_load_image = 2131427647;
        public static final int pull_to_load_progress = 2131427646;
        public static final int pull_to_load_text = 2131427648;
        public static final int pull_to_refresh_header = 2131427645;
        public static final int pull_to_refresh_image = 2131427650;
        public static final int pull_to_refresh_progress = 2131427649;
        public static final int pull_to_refresh_text = 2131427651;
        public static final int pull_to_refresh_updated_at = 2131427652;
        public static final int rotateLeft = 2131427342;
        public static final int rotateRight = 2131427343;
        public static final int save = 2131427344;
        public static final int update_progress = 2131427669;
        public static final int update_progress_text = 2131427670;
        public static final int wg_ad_bar_viewpage = 2131427672;
        public static final int wg_pages_hint_0 = 2131427673;
        public static final int wg_pages_hint_1 = 2131427674;
        public static final int wg_pages_hint_index = 2131427675;
        public static final int wg_setting_body = 2131427678;
        public static final int wg_setting_btn_switch = 2131427686;
        public static final int wg_setting_img_center = 2131427685;
        public static final int wg_setting_img_left = 2131427681;
        public static final int wg_setting_img_right = 2131427687;
        public static final int wg_setting_input = 2131427683;
        public static final int wg_setting_line1 = 2131427679;
        public static final int wg_setting_line2 = 2131427680;
        public static final int wg_setting_line3 = 2131427688;
        public static final int wg_setting_line4 = 2131427689;
        public static final int wg_setting_sub_title = 2131427684;
        public static final int wg_setting_title = 2131427682;
        public static final int wk_music_main_line1 = 2131427433;
    }

    public static final class integer {
        public static final int page_change_duration = 2131165184;
    }

    public static final class layout {
        public static final int a_album_main = 2130903040;
        public static final int a_img_crop = 2130903045;
        public static final int a_img_selecter = 2130903046;
        public static final int a_pages_base = 2130903047;
        public static final int a_scroll_fm = 2130903051;
        public static final int a_slistview_base = 2130903052;
        public static final int dlg_download = 2130903068;
        public static final int dlg_process = 2130903069;
        public static final int dlg_process_bar = 2130903070;
        public static final int dlg_welcome_page = 2130903071;
        public static final int fm_webview = 2130903074;
        public static final int header_bar = 2130903081;
        public static final int img_selecter_list = 2130903084;
        public static final int item_ad = 2130903085;
        public static final int item_album = 2130903086;
        public static final int item_img_menu = 2130903091;
        public static final int item_img_selecter_grid = 2130903092;
        public static final int item_img_selecter_list_dir = 2130903093;
        public static final int popup_img_menu = 2130903108;
        public static final int refresh_footer = 2130903109;
        public static final int refresh_header = 2130903110;
        public static final int update_progress = 2130903116;
        public static final int wg_ad_bar = 2130903118;
        public static final int wg_pages_hint = 2130903119;
        public static final int wg_setting = 2130903121;
    }

    public static final class string {
        public static final int app_name = 2131230721;
        public static final int pull_to_refresh_footer_pull_label = 2131230725;
        public static final int pull_to_refresh_footer_refreshing_label = 2131230726;
        public static final int pull_to_refresh_footer_release_label = 2131230727;
        public static final int pull_to_refresh_pull_label = 2131230728;
        public static final int pull_to_refresh_refreshing_label = 2131230729;
        public static final int pull_to_refresh_release_label = 2131230730;
        public static final int xlistview_footer_hint_normal = 2131230745;
        public static final int xlistview_footer_hint_ready = 2131230746;
        public static final int xlistview_header_hint_loading = 2131230747;
        public static final int xlistview_header_hint_normal = 2131230748;
        public static final int xlistview_header_hint_ready = 2131230749;
        public static final int xlistview_header_last_time = 2131230750;
    }

    public static final class style {
        public static final int AnimationActivity = 2131296257;
        public static final int DlgMenu = 2131296262;
        public static final int ThemeActivity = 2131296265;
        public static final int WkBaseText = 2131296266;
        public static final int anim_popup_dir = 2131296267;
        public static final int dialog_pb = 2131296268;
    }

    public static final class styleable {
        public static final int WgSetting_hint = 2;
        public static final int WgSetting_imgCenter = 8;
        public static final int WgSetting_imgLeft = 7;
        public static final int WgSetting_imgRight = 9;
        public static final int WgSetting_isImgCenterBig = 13;
        public static final int WgSetting_isImgLeftBig = 12;
        public static final int WgSetting_isImgRightBig = 14;
        public static final int WgSetting_isInputBig = 11;
        public static final int WgSetting_isPassword = 10;
        public static final int WgSetting_lineStatus = 0;
        public static final int WgSetting_showInput = 4;
        public static final int WgSetting_showNext = 6;
        public static final int WgSetting_showSwitch = 5;
        public static final int WgSetting_subTitle = 3;
        public static final int WgSetting_title = 1;
        public static final int WgSlideButton_isOpen = 3;
        public static final int WgSlideButton_slideBgOff = 1;
        public static final int WgSlideButton_slideBgOn = 0;
        public static final int WgSlideButton_slideBtn = 2;
        public static final int[] WgSetting = {R.attr.lineStatus, R.attr.title, R.attr.hint, R.attr.subTitle, R.attr.showInput, R.attr.showSwitch, R.attr.showNext, R.attr.imgLeft, R.attr.imgCenter, R.attr.imgRight, R.attr.isPassword, R.attr.isInputBig, R.attr.isImgLeftBig, R.attr.isImgCenterBig, R.attr.isImgRightBig};
        public static final int[] WgSlideButton = {R.attr.slideBgOn, R.attr.slideBgOff, R.attr.slideBtn, R.attr.isOpen};
    }
}
