package com.example.playercontroller;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020118;
    }
    public static final class string {
        public static final int action_live_used_time=0x7f090037;
        public static final int action_settings=0x7f090036;
        public static final int app_name=0x7f090000;
        public static final int hello_world=0x7f090035;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
}
