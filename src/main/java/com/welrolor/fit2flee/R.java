package com.welrolor.fit2flee;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int fleemanicon=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int zombiekopf2=0x7f020005;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int ohoh_1=0x7f040000;
        public static final int ohoh_2=0x7f040001;
        public static final int ohoh_3=0x7f040002;
        public static final int ohoh_4=0x7f040003;
        public static final int ohoh_5=0x7f040004;
        public static final int ohoh_6=0x7f040005;
        public static final int tadaa_1=0x7f040006;
        public static final int tadaa_2=0x7f040007;
        public static final int tadaa_3=0x7f040008;
        public static final int test01=0x7f040009;
        public static final int yamyam_1=0x7f04000a;
        public static final int yamyam_2=0x7f04000b;
        public static final int yamyam_3=0x7f04000c;
        public static final int yamyam_4=0x7f04000d;
        public static final int yamyam_5=0x7f04000e;
        public static final int zombie01=0x7f04000f;
    }
    public static final class string {
        public static final int app_id=0x7f050001;
        public static final int app_name=0x7f050000;
    }
}
