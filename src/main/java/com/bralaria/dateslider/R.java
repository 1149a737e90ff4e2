package com.bralaria.dateslider;

public final class R {
    public static final class drawable {
        public static final int ic_action_cancel = 2130837514;
        public static final int ic_action_cancel_black = 2130837515;
        public static final int ic_action_cancel_gray = 2130837516;
        public static final int ic_action_tick = 2130837529;
        public static final int ic_action_tick_black = 2130837530;
        public static final int ic_action_tick_gray = 2130837531;
        public static final int slider_no_snap = 2130837545;
    }
    public static final class id {
        public static final int dateSliderMainLayout = 2131034132;
        public static final int date_slider_cancel_button = 2131034136;
        public static final int date_slider_ok_button = 2131034135;
        public static final int message = 2131034133;
        public static final int message_container = 2131034118;
        public static final int sliders_container = 2131034134;
    }
    public static final class layout {
        public static final int date_slider = 2130903042;
        public static final int scroller = 2130903045;
    }
    public static final class string {
        public static final int app_name = 2131165185;
        public static final int cancel = 2131165187;
        public static final int date_slider_title = 2131165184;
        public static final int set = 2131165186;
    }
}
