package com.renretec;

public final class R {
    public static final class attr {
        public static final int click_remove_id = 0x7f010010;
        public static final int collapsed_height = 0x7f010000;
        public static final int drag_enabled = 0x7f01000a;
        public static final int drag_handle_id = 0x7f01000e;
        public static final int drag_scroll_start = 0x7f010001;
        public static final int drag_start_mode = 0x7f01000d;
        public static final int drop_animation_duration = 0x7f010009;
        public static final int fling_handle_id = 0x7f01000f;
        public static final int float_alpha = 0x7f010006;
        public static final int float_background_color = 0x7f010003;
        public static final int max_drag_scroll_speed = 0x7f010002;
        public static final int remove_animation_duration = 0x7f010008;
        public static final int remove_enabled = 0x7f01000c;
        public static final int remove_mode = 0x7f010004;
        public static final int slide_shuffle_speed = 0x7f010007;
        public static final int sort_enabled = 0x7f01000b;
        public static final int track_drag_sort = 0x7f010005;
        public static final int use_default_controller = 0x7f010011;
    }

    public static final class drawable {
        public static final int btn_queding = 0x7f02000b;
        public static final int btn_quxiao = 0x7f02000c;
        public static final int ic_delete = 0x7f020022;
        public static final int ic_launcher = 0x7f020024;
        public static final int left_xia_down = 0x7f020039;
        public static final int left_xia_noml = 0x7f02003a;
        public static final int right_xia_down = 0x7f020060;
        public static final int right_xia_noml = 0x7f020061;
        public static final int shangyuan_jiaojuxing_down = 0x7f020067;
    }

    public static final class id {
        public static final int btn_queding = 0x7f0a0030;
        public static final int btn_quxiao = 0x7f0a0032;
        public static final int clickRemove = 0x7f0a0002;
        public static final int flingRemove = 0x7f0a0003;
        public static final int line = 0x7f0a0031;
        public static final int onDown = 0x7f0a0004;
        public static final int onLongPress = 0x7f0a0005;
        public static final int onMove = 0x7f0a0006;
        public static final int text_message = 0x7f0a0024;
    }

    public static final class layout {
        public static final int activity_system_tip = 0x7f03000a;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
        public static final int Dialog_image = 0x7f070002;
    }

    public static final class styleable {
        public static final int[] DragSortListView = new int[]{0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011};
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
    }
}
