package com.welrolor.wearplugin;

public final class R {
    public static final class drawable {
        public static int fleemanicon=0x7f020002;
        public static int icon=0x7f020004;
        public static int zombiekopf2=0x7f020005;
    }
    public static final class layout {
        public static int main=0x7f030000;
    }
    public static final class raw {
        public static int ohoh_1=0x7f040000;
        public static int ohoh_2=0x7f040001;
        public static int ohoh_3=0x7f040002;
        public static int ohoh_4=0x7f040003;
        public static int ohoh_5=0x7f040004;
        public static int ohoh_6=0x7f040005;
        public static int tadaa_1=0x7f040006;
        public static int tadaa_2=0x7f040007;
        public static int tadaa_3=0x7f040008;
        public static int test01=0x7f040009;
        public static int yamyam_1=0x7f04000a;
        public static int yamyam_2=0x7f04000b;
        public static int yamyam_3=0x7f04000c;
        public static int yamyam_4=0x7f04000d;
        public static int yamyam_5=0x7f04000e;
        public static int zombie01=0x7f04000f;
    }
    public static final class string {
        public static int app_id=0x7f050001;
        public static int app_name=0x7f050000;
    }
}
