package com.brasazo.pushads;

public final class R {
    public static final class id {
        public static final int desc=0x7f060003;
        public static final int icon=0x7f060002;
    }
    public static final class layout {
        public static final int push_ads_dialog=0x7f030001;
    }
    public static final class string {
        public static final int cancel=0x7f050002;
        public static final int feature_app=0x7f050000;
        public static final int ok=0x7f050001;
    }
}
