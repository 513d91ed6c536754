package com.lannevex.landisdk;

public final class R {

    public static final class anim {
        public static final int fade_in = 2131034117;
        public static final int fade_out = 2131034118;
        public static final int in_from_bottom = 2131034123;
        public static final int in_from_left = 2131034124;
        public static final int in_from_right = 2131034125;
        public static final int left_enter = 2131034126;
        public static final int left_exit = 2131034127;
        public static final int left_in = 2131034128;
        public static final int left_out = 2131034129;
        public static final int out_from_bottom = 2131034130;
        public static final int out_to_left = 2131034131;
        public static final int out_to_right = 2131034132;
        public static final int pophidden_anim = 2131034135;
        public static final int popshow_anim = 2131034136;
        public static final int push_bottom_in = 2131034137;
        public static final int push_bottom_out = 2131034138;
        public static final int right_in = 2131034139;
        public static final int right_out = 2131034140;
    }

    public static final class bool {
        public static final int ignore_ssl_error = 2131296256;
    }

    public static final class color {
        public static final int base_gray = 2131165194;
        public static final int base_half_gray = 2131165195;
        public static final int base_yellow = 2131165196;
        public static final int black = 2131165185;
        public static final int black1 = 2131165186;
        public static final int blue = 2131165191;
        public static final int choose_eara_item_press_color = 2131165192;
        public static final int global_bg = 2131165188;
        public static final int grey = 2131165189;
        public static final int no_color = 2131165197;
        public static final int popup_main_background = 2131165198;
        public static final int red = 2131165190;
        public static final int textcolor_black = 2131165187;
        public static final int title_background_bule = 2131165201;
        public static final int title_background_white = 2131165199;
        public static final int title_text_size = 2131165200;
        public static final int transparent = 2131165193;
        public static final int white = 2131165184;
    }

    public static final class drawable {
        public static final int btn_background = 2130837589;
        public static final int btn_frame_background = 2130837599;
        public static final int btn_frame_textcolor = 2130837600;
        public static final int btn_textcolor = 2130837632;
        public static final int close = 2130837645;
        public static final int dotted_line = 2130837691;
        public static final int failure = 2130837699;
        public static final int ic_launcher = 2130837728;
    }

    public static final class id {
        public static final int btnClose = 2131559257;
        public static final int btnLayout = 2131559168;
        public static final int btn_save_voucher = 2131559169;
        public static final int cnepay_draw_voucher_layout = 2131559708;
        public static final int cnepay_draw_voucher_layout2 = 2131559717;
        public static final int cnepay_draw_voucher_layout3 = 2131559721;
        public static final int cnepay_draw_voucher_line = 2131559707;
        public static final int cnepay_draw_voucher_line2 = 2131559716;
        public static final int cnepay_draw_voucher_line3 = 2131559720;
        public static final int cnepay_draw_voucher_line4 = 2131559726;
        public static final int cnepay_draw_voucher_line5 = 2131559830;
        public static final int cnepay_draw_voucher_sign_title = 2131559727;
        public static final int cnepay_sign_clean = 2131559228;
        public static final int cnepay_sign_confirm = 2131559229;
        public static final int cnepay_signature_draw = 2131559227;
        public static final int cnepay_tv_sign_tip = 2131559224;
        public static final int cnepay_tv_trans_amount = 2131559223;
        public static final int cnepay_tv_trans_time = 2131559226;
        public static final int cnepay_tv_trans_tip = 2131559225;
        public static final int connect_device_state = 2131558651;
        public static final int icon_failure = 2131558654;
        public static final int icon_success = 2131558653;
        public static final int image = 2131559647;
        public static final int include_layout = 2131558650;
        public static final int listView = 2131558527;
        public static final int listviewDialog = 2131559361;
        public static final int lytFailure = 2131559172;
        public static final int lytSuccess = 2131559171;
        public static final int lytToast = 2131559245;
        public static final int operatorNo = 2131559828;
        public static final int progressBar = 2131558652;
        public static final int scrollView = 2131559170;
        public static final int submit_connect = 2131558655;
        public static final int textName = 2131559794;
        public static final int tradeType = 2131559829;
        public static final int trade_fail_amount = 2131559177;
        public static final int trade_fail_cardno = 2131559182;
        public static final int trade_fail_errmsg = 2131559189;
        public static final int trade_fail_line1 = 2131559173;
        public static final int trade_fail_line10 = 2131559187;
        public static final int trade_fail_line11 = 2131559188;
        public static final int trade_fail_line12 = 2131559190;
        public static final int trade_fail_line2 = 2131559174;
        public static final int trade_fail_line3 = 2131559175;
        public static final int trade_fail_line4 = 2131559176;
        public static final int trade_fail_line5 = 2131559178;
        public static final int trade_fail_line6 = 2131559179;
        public static final int trade_fail_line7 = 2131559181;
        public static final int trade_fail_line8 = 2131559183;
        public static final int trade_fail_line9 = 2131559185;
        public static final int trade_fail_name = 2131559180;
        public static final int trade_fail_orderno = 2131559184;
        public static final int trade_fail_time = 2131559186;
        public static final int trading_tip = 2131559258;
        public static final int tvTitle = 2131559256;
        public static final int voucher_acquirer = 2131559715;
        public static final int voucher_amount = 2131559725;
        public static final int voucher_authno = 2131559724;
        public static final int voucher_batchno = 2131559713;
        public static final int voucher_cardno = 2131559719;
        public static final int voucher_header = 2131559167;
        public static final int voucher_issuer = 2131559718;
        public static final int voucher_merchant_name = 2131559710;
        public static final int voucher_merchantno = 2131559711;
        public static final int voucher_orderno = 2131559709;
        public static final int voucher_refno = 2131559714;
        public static final int voucher_signature = 2131559728;
        public static final int voucher_terminalno = 2131559712;
        public static final int voucher_time = 2131559722;
        public static final int voucher_voucherno = 2131559723;
    }

    public static final class integer {
        public static final int connection_http_port = 2131230723;
        public static final int connection_https_port = 2131230724;
        public static final int connection_manager_timeout = 2131230720;
        public static final int connection_timeout = 2131230721;
        public static final int socket_timeout = 2131230722;
    }

    public static final class layout {
        public static final int activity_connect_device = 2130968601;
        public static final int activity_input_password = 2130968622;
        public static final int activity_main = 2130968628;
        public static final int activity_salesslip = 2130968671;
        public static final int activity_signature = 2130968682;
        public static final int activity_swipe_card = 2130968687;
        public static final int activity_total_xx = 2130968689;
        public static final int activity_trading = 2130968690;
        public static final int dialog_layout = 2130968721;
        public static final int listview_dialog_item = 2130968807;
        public static final int save_layout = 2130968825;
    }

    public static final class mipmap {
        public static final int icon_choose_sdk = 2130903044;
        public static final int icon_failure = 2130903045;
        public static final int icon_l = 2130903046;
        public static final int icon_success = 2130903047;
        public static final int image_line = 2130903048;
        public static final int image_password = 2130903049;
        public static final int image_phone = 2130903050;
        public static final int image_pos = 2130903051;
        public static final int image_swipe = 2130903052;
    }

    public static final class string {
        public static final int app_name = 2131361793;
        public static final int hello_world = 2131361794;
        public static final int http_url_host = 2131361792;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int Theme_FullScreen = 2131427330;
        public static final int Theme_NoBackgroundAndTitle = 2131427331;
    }
}
