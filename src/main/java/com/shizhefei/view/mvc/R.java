package com.shizhefei.view.mvc;

public final class R {
	public static final class attr {
		public static final int layoutManager = 0x7f0100d3;
		public static final int reverseLayout = 0x7f0100d5;
		public static final int spanCount = 0x7f0100d4;
		public static final int stackFromEnd = 0x7f0100d6;
	}
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a0065;
	}
	public static final class id {
		public static final int button1 = 0x7f0b01c4;
		public static final int item_touch_helper_previous_elevation = 0x7f0b000d;
		public static final int progressBar1 = 0x7f0b01c5;
		public static final int textView1 = 0x7f0b01c3;
	}
	public static final class layout {
		public static final int layout_listview_foot = 0x7f040067;
		public static final int load_empty = 0x7f04009f;
		public static final int load_error = 0x7f0400a0;
		public static final int load_ing = 0x7f0400a1;
	}
	public static final class styleable {
		public static final int[] RecyclerView = { 0x010100c4, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6 };
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_stackFromEnd = 4;
	}
}
