package com.lorvirex.mps;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f050021;
        public static int white = 0x7f0502f1;

        private color() {}
    }

    public static final class drawable {
        public static int custom_progress_bar = 0x7f070095;
        public static int ic_launcher_background = 0x7f0700a1;
        public static int ic_launcher_foreground = 0x7f0700a2;
        public static int image = 0x7f0700aa;
        public static int splash_circle_gradient = 0x7f0700f4;

        private drawable() {}
    }

    public static final class font {
        public static int abu_akkas = 0x7f080000;
        public static int mahin_dhaka = 0x7f080001;

        private font() {}
    }

    public static final class id {
        public static int btnAlhamdulillah = 0x7f090064;
        public static int btnAllahuakbar = 0x7f090065;
        public static int btnResetEverything = 0x7f090066;
        public static int btnSubhanallah = 0x7f090067;
        public static int cardLogo = 0x7f09006c;
        public static int countAlhamdulillah = 0x7f09008a;
        public static int countAllahuakbar = 0x7f09008b;
        public static int countSubhanallah = 0x7f09008c;
        public static int dailyAdvice = 0x7f090093;
        public static int fixedHeader = 0x7f0900cc;
        public static int iftarTime = 0x7f0900e5;
        public static int img_Splash = 0x7f0900e9;
        public static int locationText = 0x7f0900ff;
        public static int main = 0x7f090101;
        public static int progressBar = 0x7f090172;
        public static int progressCard = 0x7f090173;
        public static int progressText = 0x7f090174;
        public static int ramadanDateText = 0x7f090178;
        public static int sehriTime = 0x7f090197;
        public static int tasbihCard = 0x7f0901cf;
        public static int taskCheckBox = 0x7f0901d0;
        public static int taskListView = 0x7f0901d1;
        public static int taskName = 0x7f0901d2;
        public static int textView = 0x7f0901da;
        public static int titleText = 0x7f0901e7;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0c001c;
        public static int activity_splash = 0x7f0c001d;
        public static int list_item_task = 0x7f0c002e;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_foreground = 0x7f0e0001;
        public static int ic_launcher_round = 0x7f0e0002;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001c;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_MPS = 0x7f110059;
        public static int Theme_MPS = 0x7f110228;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;

        private xml() {}
    }
}
