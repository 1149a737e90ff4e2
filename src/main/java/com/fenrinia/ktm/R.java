package com.fenrinia.ktm;

public final class R {
    public static final class attr {
        public static final int internalLayout = 2130771977;
        public static final int internalMaxHeight = 2130771974;
        public static final int internalMaxWidth = 2130771976;
        public static final int internalMinHeight = 2130771973;
        public static final int internalMinWidth = 2130771975;
        public static final int numberPickerStyle = 2130771968;
        public static final int selectionDivider = 2130771970;
        public static final int selectionDividerHeight = 2130771971;
        public static final int selectionDividersDistance = 2130771972;
        public static final int solidColor = 2130771969;
        public static final int virtualButtonPressedDrawable = 2130771978;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 2131230720;
        public static final int ga_reportUncaughtExceptions = 2131230721;
    }
    public static final class color {
        public static final int dark_blue = 2130968578;
        public static final int pale_blue = 2130968577;
        public static final int transparent = 2130968576;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361792;
        public static final int activity_vertical_margin = 2131361793;
        public static final int inner_item_spacer = 2131361799;
        public static final int list_view_cell_margin = 2131361796;
        public static final int list_view_cell_padding = 2131361795;
        public static final int list_view_header_height = 2131361794;
        public static final int send_button_height = 2131361798;
        public static final int send_button_width = 2131361797;
    }
    public static final class drawable {
        public static final int blue_line = 2130837504;
        public static final int ic_action_add = 2130837505;
        public static final int ic_action_add_dark = 2130837506;
        public static final int ic_action_add_light = 2130837507;
        public static final int ic_action_alarm = 2130837508;
        public static final int ic_action_alarm_dark = 2130837509;
        public static final int ic_action_alarm_light = 2130837510;
        public static final int ic_action_attachment = 2130837511;
        public static final int ic_action_attachment_2_dark = 2130837512;
        public static final int ic_action_attachment_2_light = 2130837513;
        public static final int ic_action_cancel = 2130837514;
        public static final int ic_action_cancel_black = 2130837515;
        public static final int ic_action_cancel_gray = 2130837516;
        public static final int ic_action_clock = 2130837517;
        public static final int ic_action_clock_dark = 2130837518;
        public static final int ic_action_clock_light = 2130837519;
        public static final int ic_action_location = 2130837520;
        public static final int ic_action_location_dark = 2130837521;
        public static final int ic_action_location_light = 2130837522;
        public static final int ic_action_send = 2130837523;
        public static final int ic_action_send_dark = 2130837524;
        public static final int ic_action_send_light = 2130837525;
        public static final int ic_action_show_clock = 2130837526;
        public static final int ic_action_show_clock_dark = 2130837527;
        public static final int ic_action_show_clock_light = 2130837528;
        public static final int ic_action_tick = 2130837529;
        public static final int ic_action_tick_black = 2130837530;
        public static final int ic_action_tick_gray = 2130837531;
        public static final int ic_launcher = 2130837532;
        public static final int item_background_holo_dark = 2130837533;
        public static final int item_background_holo_light = 2130837534;
        public static final int list_background = 2130837535;
        public static final int list_focused_holo = 2130837536;
        public static final int list_longpressed_holo = 2130837537;
        public static final int list_pressed_holo_dark = 2130837538;
        public static final int list_pressed_holo_light = 2130837539;
        public static final int list_selector_background_transition_holo_dark = 2130837540;
        public static final int list_selector_background_transition_holo_light = 2130837541;
        public static final int list_selector_disabled_holo_dark = 2130837542;
        public static final int list_selector_disabled_holo_light = 2130837543;
        public static final int np_numberpicker_selection_divider = 2130837544;
        public static final int slider_no_snap = 2130837545;
    }
    public static final class id {
        public static final int action_settings = 2131034140;
        public static final int btn_add_contact = 2131034115;
        public static final int btn_add_location = 2131034125;
        public static final int btn_add_timeout = 2131034127;
        public static final int btn_send_message = 2131034120;
        public static final int btn_set_destruction_time = 2131034123;
        public static final int contact_checkbox = 2131034131;
        public static final int contact_name_text_view = 2131034129;
        public static final int contact_number_text_view = 2131034130;
        public static final int contacts_header = 2131034114;
        public static final int contacts_list = 2131034128;
        public static final int dateSliderMainLayout = 2131034132;
        public static final int date_slider_cancel_button = 2131034136;
        public static final int date_slider_ok_button = 2131034135;
        public static final int edit_message_body = 2131034119;
        public static final int message = 2131034133;
        public static final int message_container = 2131034118;
        public static final int message_modify_container = 2131034121;
        public static final int message_summary_container = 2131034116;
        public static final int np__decrement = 2131034113;
        public static final int np__increment = 2131034112;
        public static final int np__numberpicker_input = 2131034139;
        public static final int number_picker = 2131034137;
        public static final int number_picker_ok_button = 2131034138;
        public static final int selector_add_location = 2131034124;
        public static final int selector_add_timeout = 2131034126;
        public static final int selector_set_destruction_time = 2131034122;
        public static final int self_destruct_message_holder = 2131034117;
        public static final int sliders_container = 2131034134;
    }
    public static final class integer {
        public static final int ga_sessionTimeout = 2131296256;
    }
    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int contact_list_item = 2130903041;
        public static final int date_slider = 2130903042;
        public static final int number_picker = 2130903043;
        public static final int number_picker_with_selector_wheel = 2130903044;
        public static final int scroller = 2130903045;
    }
    public static final class menu {
        public static final int main = 2131427328;
    }
    public static final class string {
        public static final int action_settings = 2131165189;
        public static final int add_to = 2131165193;
        public static final int app_name = 2131165185;
        public static final int attach_location = 2131165204;
        public static final int attch_media = 2131165205;
        public static final int attch_timeout = 2131165206;
        public static final int cancel = 2131165187;
        public static final int canceling_location_lookup = 2131165223;
        public static final int cant_select_past_date = 2131165207;
        public static final int contact_methods = 2131165210;
        public static final int date_slider_title = 2131165184;
        public static final int date_summary = 2131165196;
        public static final int datetime_picker_title = 2131165217;
        public static final int delete = 2131165221;
        public static final int email_expiration = 2131165199;
        public static final int email_expriation_after_view = 2131165200;
        public static final int email_subject = 2131165214;
        public static final int error_creating_message = 2131165216;
        public static final int error_sending_email = 2131165215;
        public static final int ga_trackingId = 2131165188;
        public static final int getting_location = 2131165219;
        public static final int got_location = 2131165220;
        public static final int hello_world = 2131165190;
        public static final int message = 2131165191;
        public static final int message_body = 2131165218;
        public static final int must_have_expiration = 2131165202;
        public static final int must_have_message = 2131165201;
        public static final int or = 2131165197;
        public static final int seconds_after_view = 2131165198;
        public static final int selector = 2131165222;
        public static final int self_destruct_message = 2131165195;
        public static final int send = 2131165194;
        public static final int send_email = 2131165227;
        public static final int send_sms = 2131165226;
        public static final int set = 2131165186;
        public static final int set_destruction_time = 2131165203;
        public static final int set_timeout = 2131165209;
        public static final int sms_message_sent = 2131165208;
        public static final int to = 2131165192;
        public static final int unable_to_add_contact = 2131165212;
        public static final int unable_to_find_contacts = 2131165213;
        public static final int unable_to_send_email = 2131165225;
        public static final int unable_to_send_sms = 2131165224;
        public static final int unexpected_error = 2131165211;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131099652;
        public static final int AppTheme = 2131099653;
        public static final int NPWidget = 2131099648;
        public static final int NPWidget_Holo_Light_NumberPicker = 2131099651;
        public static final int NPWidget_Holo_NumberPicker = 2131099650;
        public static final int NPWidget_NumberPicker = 2131099649;
        public static final int first_message_modification_item = 2131099654;
        public static final int first_message_modification_item_selector = 2131099656;
        public static final int message_modification_item = 2131099655;
        public static final int message_modification_item_selector = 2131099657;
    }
    public static final class styleable {
        public static final int[] NumberPicker = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a
        };
        public static final int NumberPicker_internalLayout = 8;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int NumberPicker_solidColor = 0;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
    }
}
