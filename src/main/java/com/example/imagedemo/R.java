package com.example.imagedemo;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a003c;
        public static final int activity_vertical_margin=0x7f0a003d;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020081;
    }
    public static final class id {
        public static final int action_settings=0x7f0b023d;
        public static final int gridview=0x7f0b000b;
        public static final int indicator=0x7f0b0174;
        public static final int iv_avatar=0x7f0b0179;
        public static final int iv_image=0x7f0b0178;
        public static final int ly_bottom=0x7f0b00e4;
        public static final int pager=0x7f0b0171;
        public static final int tv_cancel=0x7f0b0172;
        public static final int tv_content=0x7f0b00cb;
        public static final int tv_del=0x7f0b0173;
        public static final int tv_title=0x7f0b014b;
    }
    public static final class layout {
        public static final int activity_main=0x7f04002f;
        public static final int image_detail_pager=0x7f04005f;
        public static final int item_gridview=0x7f040062;
        public static final int item_list=0x7f040063;
    }
    public static final class menu {
        public static final int main=0x7f0f0001;
    }
    public static final class string {
        public static final int action_settings=0x7f0d0023;
        public static final int app_name=0x7f0d0024;
        public static final int hello_world=0x7f0d003c;
        public static final int viewpager_indicator=0x7f0d0134;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0e0009;
        public static final int AppTheme=0x7f0e000a;
    }
}
