package com.example.tpns;

public final class R {
    private R() {}

    public static final class id {
        public static final int custom_layout_bg = 2131296780;
        public static final int custom_layout_bottom_content = 2131296781;
        public static final int custom_layout_bottom_timestamp = 2131296782;
        public static final int custom_layout_content = 2131296783;
        public static final int custom_layout_icon_left = 2131296784;
        public static final int custom_layout_icon_right = 2131296785;
        public static final int custom_layout_main_board = 2131296786;
        public static final int custom_layout_main_board_3 = 2131296787;
        public static final int custom_layout_title = 2131296788;
        public static final int custom_layout_top_right_button = 2131296789;
        public static final int custom_layout_top_right_icon = 2131296790;

        private id() {}
    }

    public static final class layout {

        public static final int custom_notification_layout = 2131492990;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131755038;

        private string() {}
    }
}
