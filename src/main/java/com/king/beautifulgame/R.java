package com.king.beautifulgame;

public final class R {

    public static final class drawable {
        private drawable() {}

        public static final int poker_a_black = 2131165610;
        public static final int poker_a_red = 2131165611;
        public static final int poker_club = 2131165612;
        public static final int poker_club_j = 2131165613;
        public static final int poker_club_k = 2131165614;
        public static final int poker_club_q = 2131165615;
        public static final int poker_diamond = 2131165616;
        public static final int poker_diamond_j = 2131165617;
        public static final int poker_diamond_k = 2131165618;
        public static final int poker_diamond_q = 2131165619;
        public static final int poker_heart = 2131165620;
        public static final int poker_heart_j = 2131165621;
        public static final int poker_heart_k = 2131165622;
        public static final int poker_heart_q = 2131165623;
        public static final int poker_j_black = 2131165624;
        public static final int poker_j_red = 2131165625;
        public static final int poker_k_black = 2131165626;
        public static final int poker_k_red = 2131165627;
        public static final int poker_q_black = 2131165628;
        public static final int poker_q_red = 2131165629;
        public static final int poker_spade = 2131165630;
        public static final int poker_spade_j = 2131165631;
        public static final int poker_spade_k = 2131165632;
        public static final int poker_spade_q = 2131165633;
        public static final int poker_10_black = 2131165592;
        public static final int poker_10_red = 2131165593;
        public static final int poker_2_black = 2131165594;
        public static final int poker_2_red = 2131165595;
        public static final int poker_3_black = 2131165596;
        public static final int poker_3_red = 2131165597;
        public static final int poker_4_black = 2131165598;
        public static final int poker_4_red = 2131165599;
        public static final int poker_5_black = 2131165600;
        public static final int poker_5_red = 2131165601;
        public static final int poker_6_black = 2131165602;
        public static final int poker_6_red = 2131165603;
        public static final int poker_7_black = 2131165604;
        public static final int poker_7_red = 2131165605;
        public static final int poker_8_black = 2131165606;
        public static final int poker_8_red = 2131165607;
        public static final int poker_9_black = 2131165608;
        public static final int poker_9_red = 2131165609;

    }

    public static final class mipmap {
        private mipmap() {}

        public static final int bet_20_image_default = 2131492905;
        public static final int bet_x100 = 2131492906;
        public static final int bet_x1000 = 2131492907;
        public static final int bet_x10000 = 2131492908;
        public static final int bet_x10000_dark = 2131492909;
        public static final int bet_x1000_dark = 2131492910;
        public static final int bet_x100_dark = 2131492911;
        public static final int bet_x20 = 2131492912;
        public static final int bet_x20_dark = 2131492913;

    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131624005;
    }
}
