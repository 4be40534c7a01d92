package com.galverio.ticket;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ticket_restaurant_icon=0x7f020001;
    }
    public static final class id {
        public static final int adView=0x7f060016;
        public static final int calcola=0x7f06000b;
        public static final int checkbox=0x7f06000a;
        public static final int editNumBuoniDisponibili=0x7f060005;
        public static final int editTotSpesa=0x7f060009;
        public static final int editValBuono=0x7f060004;
        public static final int menu_about=0x7f060018;
        public static final int menu_mod=0x7f060017;
        public static final int numBuoni=0x7f060011;
        public static final int numBuoniDisponibili=0x7f060002;
        public static final int resto=0x7f060013;
        public static final int resultLayout=0x7f06000c;
        public static final int rimanenza=0x7f060015;
        public static final int row1=0x7f060000;
        public static final int row2=0x7f060003;
        public static final int row3=0x7f060006;
        public static final int row4=0x7f060008;
        public static final int symPlus=0x7f060012;
        public static final int tRow1=0x7f06000d;
        public static final int tRow2=0x7f060010;
        public static final int textNumBuoni=0x7f06000e;
        public static final int textResto=0x7f06000f;
        public static final int textRimanenza=0x7f060014;
        public static final int totSpesa=0x7f060007;
        public static final int valBuono=0x7f060001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class menu {
        public static final int menu=0x7f050000;
    }
    public static final class string {
        public static final int aggiunta=0x7f040009;
        public static final int app_name=0x7f040001;
        public static final int buoniDisponibili=0x7f040004;
        public static final int calcola=0x7f040007;
        public static final int calcola50=0x7f040006;
        public static final int hello=0x7f040000;
        public static final int numeroTicket=0x7f040008;
        public static final int plus=0x7f04000b;
        public static final int resto=0x7f04000a;
        public static final int testoRimanenza=0x7f04000d;
        public static final int totaleSpesa=0x7f040005;
        public static final int valoreBuono=0x7f040003;
        public static final int valoreBuonoDefault=0x7f040002;
        public static final int zero=0x7f04000c;
    }
}
