package com.dorvovik.tearherclothes;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int after0=0x7f020000;
        public static final int after1=0x7f020001;
        public static final int after10=0x7f020002;
        public static final int after11=0x7f020003;
        public static final int after2=0x7f020004;
        public static final int after3=0x7f020005;
        public static final int after4=0x7f020006;
        public static final int after5=0x7f020007;
        public static final int after6=0x7f020008;
        public static final int after7=0x7f020009;
        public static final int after8=0x7f02000a;
        public static final int after9=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int pre0=0x7f02000d;
        public static final int pre1=0x7f02000e;
        public static final int pre10=0x7f02000f;
        public static final int pre11=0x7f020010;
        public static final int pre2=0x7f020011;
        public static final int pre3=0x7f020012;
        public static final int pre4=0x7f020013;
        public static final int pre5=0x7f020014;
        public static final int pre6=0x7f020015;
        public static final int pre7=0x7f020016;
        public static final int pre8=0x7f020017;
        public static final int pre9=0x7f020018;
    }
    public static final class id {
        public static final int desc=0x7f060003;
        public static final int gallery=0x7f060001;
        public static final int icon=0x7f060002;
        public static final int image_switcher=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int push_ads_dialog=0x7f030001;
    }
    public static final class raw {
        public static final int higirl=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050003;
        public static final int cancel=0x7f050002;
        public static final int feature_app=0x7f050000;
        public static final int ok=0x7f050001;
    }
}
