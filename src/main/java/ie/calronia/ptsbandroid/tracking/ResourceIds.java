/*
 * Keeps a table of int constants whose names spell their own values in hexadecimal, so other code
 * can refer to a value by name instead of by the raw number. The fields are declared in rows and
 * get their numbers in one static initializer, which the JVM runs once, when the class is first
 * initialized. No field has an initializer of its own, so none of them is a compile-time constant.
 * Readers fetch the values at run time, and the fields cannot serve as switch case labels or
 * annotation arguments.
 */
package ie.calronia.ptsbandroid.tracking;

/**
 * Final and holding only static members, so it is used through its fields alone and cannot be
 * subclassed.
 */
public final class ResourceIds {
    /**
     * These are blank finals, so the compiler requires each to be assigned exactly once in the
     * static block below. Adding a field without its assignment, or assigning one twice, stops the
     * build.
     */
    public static final int resId7F120BB1;
    /**
     * Within this first row the ids rise from left to right, from 0x7F120BB1 up to 0x7F120E21.
     */
    public static final int resId7F120BEA;
    public static final int resId7F120C26;
    public static final int resId7F120C5D;
    public static final int resId7F120DED;
    public static final int resId7F120E21;

    /**
     * Neighbouring ids are not one apart. This column goes from 0x7F120BEA (2131889130) in the row
     * above to 0x7F120BEC (2131889132) here, skipping a value, so no field's value can be worked
     * out by adding one to another.
     */
    public static final int resId7F120BB2;
    public static final int resId7F120BEC;
    public static final int resId7F120C28;
    public static final int resId7F120C5E;
    public static final int resId7F120DEE;
    public static final int resId7F120E22;

    public static final int resId7F120BB3;
    public static final int resId7F120BEE;
    public static final int resId7F120C29;
    public static final int resId7F120C5F;
    public static final int resId7F120DEF;
    public static final int resId7F120E23;

    public static final int resId7F120BB4;
    public static final int resId7F120BEF;
    public static final int resId7F120C2A;
    public static final int resId7F120C61;
    public static final int resId7F120DF0;
    public static final int resId7F120E24;

    public static final int resId7F120BB5;
    public static final int resId7F120BF0;
    public static final int resId7F120C2B;
    /**
     * This column jumps from 0x7F120C61 (2131889249) in the row above to 0x7F120C68 (2131889256),
     * a gap of seven. Rows line ids up by position, not by equal spacing.
     */
    public static final int resId7F120C68;
    public static final int resId7F120DF1;
    public static final int resId7F120E25;

    public static final int resId7F120BB6;
    public static final int resId7F120BF1;
    public static final int resId7F120C2C;
    public static final int resId7F120C69;
    public static final int resId7F120DF2;
    public static final int resId7F120E26;

    public static final int resId7F120BB7;
    public static final int resId7F120BF2;
    public static final int resId7F120C2D;
    public static final int resId7F120C6A;
    public static final int resId7F120DF3;
    public static final int resId7F120E27;

    public static final int resId7F120BB8;
    public static final int resId7F120BF3;
    public static final int resId7F120C2E;
    public static final int resId7F120C6B;
    public static final int resId7F120DF4;
    public static final int resId7F120E28;

    public static final int resId7F120BB9;
    public static final int resId7F120BF5;
    public static final int resId7F120C2F;
    public static final int resId7F120C6C;
    public static final int resId7F120DF5;
    public static final int resId7F120E29;

    public static final int resId7F120BBA;
    public static final int resId7F120BF6;
    public static final int resId7F120C30;
    public static final int resId7F120C6D;
    public static final int resId7F120DF6;
    public static final int resId7F120E2A;

    public static final int resId7F120BBB;
    public static final int resId7F120BF9;
    public static final int resId7F120C31;
    public static final int resId7F120C6E;
    public static final int resId7F120DF7;
    public static final int resId7F120E2B;

    public static final int resId7F120BBC;
    public static final int resId7F120BFB;
    public static final int resId7F120C32;
    public static final int resId7F120C70;
    public static final int resId7F120DF8;
    public static final int resId7F120E2C;

    public static final int resId7F120BBD;
    public static final int resId7F120BFD;
    public static final int resId7F120C33;
    public static final int resId7F120C71;
    public static final int resId7F120DF9;
    public static final int resId7F120E2D;

    public static final int resId7F120BBE;
    public static final int resId7F120BFE;
    public static final int resId7F120C34;
    /**
     * Another gap in this column: 0x7F120C71 (2131889265) in the row above is followed by
     * 0x7F120C7A (2131889274), nine higher.
     */
    public static final int resId7F120C7A;
    public static final int resId7F120DFA;
    public static final int resId7F120E2E;

    public static final int resId7F120BBF;
    public static final int resId7F120BFF;
    public static final int resId7F120C35;
    public static final int resId7F120C7B;
    public static final int resId7F120DFB;
    public static final int resId7F120E2F;

    public static final int resId7F120BC0;
    public static final int resId7F120C00;
    public static final int resId7F120C36;
    public static final int resId7F120C7C;
    public static final int resId7F120DFC;
    /**
     * 0x7F120E30 is the highest name in the table, and its value 2131889712 is still below the int
     * maximum of 2147483647. Every literal in the static block therefore fits in an int without
     * overflow and stays positive.
     */
    public static final int resId7F120E30;

    /**
     * Rows in this run hold five ids instead of six, so the field count per row is not fixed
     * across the class.
     */
    public static final int resId7F120BC1;
    public static final int resId7F120C01;
    public static final int resId7F120C37;
    public static final int resId7F120C7E;
    public static final int resId7F120DFD;

    public static final int resId7F120BC2;
    public static final int resId7F120C02;
    public static final int resId7F120C38;
    public static final int resId7F120C83;
    public static final int resId7F120DFE;

    public static final int resId7F120BC3;
    public static final int resId7F120C03;
    public static final int resId7F120C39;
    public static final int resId7F120C84;
    public static final int resId7F120DFF;

    public static final int resId7F120BC4;
    public static final int resId7F120C04;
    public static final int resId7F120C3A;
    public static final int resId7F120C8A;
    /**
     * This column crosses a hex digit boundary between the row above and this one. 0x7F120DFF is
     * 2131889663 and 0x7F120E00 is 2131889664, consecutive integers even though the letters
     * change.
     */
    public static final int resId7F120E00;

    public static final int resId7F120BC5;
    public static final int resId7F120C05;
    public static final int resId7F120C3B;
    public static final int resId7F120C8F;
    public static final int resId7F120E01;

    public static final int resId7F120BC6;
    public static final int resId7F120C06;
    public static final int resId7F120C3C;
    public static final int resId7F120C90;
    public static final int resId7F120E02;

    public static final int resId7F120BC7;
    public static final int resId7F120C07;
    public static final int resId7F120C3D;
    public static final int resId7F120C91;
    public static final int resId7F120E03;

    public static final int resId7F120BC8;
    public static final int resId7F120C08;
    public static final int resId7F120C3E;
    public static final int resId7F120C92;
    public static final int resId7F120E04;

    public static final int resId7F120BC9;
    public static final int resId7F120C09;
    public static final int resId7F120C3F;
    public static final int resId7F120C93;
    public static final int resId7F120E05;

    public static final int resId7F120BCA;
    public static final int resId7F120C0A;
    public static final int resId7F120C40;
    public static final int resId7F120C94;
    public static final int resId7F120E06;

    /**
     * Six-id rows resume here, and they open with the 0x7F1209xx names. Their values are the
     * smallest in the table: 0x7F120963 is 2131888483.
     */
    public static final int resId7F120963;
    public static final int resId7F120BCB;
    public static final int resId7F120C0B;
    public static final int resId7F120C41;
    public static final int resId7F120C97;
    public static final int resId7F120E07;

    public static final int resId7F120964;
    public static final int resId7F120BCC;
    public static final int resId7F120C0C;
    public static final int resId7F120C42;
    /**
     * Columns do not stay within fixed ranges. The fifth id of this row is 0x7F120DD1
     * (2131889617), while the row above had 0x7F120C97 (2131889303) in that place.
     */
    public static final int resId7F120DD1;
    public static final int resId7F120E08;

    public static final int resId7F120965;
    public static final int resId7F120BCD;
    public static final int resId7F120C0D;
    public static final int resId7F120C45;
    public static final int resId7F120DD3;
    public static final int resId7F120E09;

    public static final int resId7F120966;
    public static final int resId7F120BCE;
    public static final int resId7F120C0E;
    public static final int resId7F120C46;
    public static final int resId7F120DD5;
    public static final int resId7F120E0A;

    public static final int resId7F120967;
    public static final int resId7F120BCF;
    /**
     * 0x7F120C0E in the row above (2131889166) is followed by 0x7F120C10 (2131889168) here, so
     * that column skips a value.
     */
    public static final int resId7F120C10;
    public static final int resId7F120C47;
    public static final int resId7F120DD6;
    public static final int resId7F120E0B;

    public static final int resId7F12096A;
    public static final int resId7F120BD0;
    public static final int resId7F120C11;
    public static final int resId7F120C48;
    public static final int resId7F120DD7;
    public static final int resId7F120E0C;

    public static final int resId7F12096B;
    public static final int resId7F120BD1;
    public static final int resId7F120C12;
    public static final int resId7F120C49;
    public static final int resId7F120DD9;
    public static final int resId7F120E0D;

    public static final int resId7F12096C;
    public static final int resId7F120BD2;
    public static final int resId7F120C13;
    public static final int resId7F120C4A;
    public static final int resId7F120DDA;
    public static final int resId7F120E0E;

    public static final int resId7F12096D;
    public static final int resId7F120BD3;
    public static final int resId7F120C14;
    public static final int resId7F120C4B;
    public static final int resId7F120DDB;
    public static final int resId7F120E0F;

    public static final int resId7F12096E;
    public static final int resId7F120BD4;
    public static final int resId7F120C15;
    public static final int resId7F120C4C;
    public static final int resId7F120DDC;
    public static final int resId7F120E10;

    public static final int resId7F12096F;
    public static final int resId7F120BD5;
    public static final int resId7F120C16;
    public static final int resId7F120C4D;
    public static final int resId7F120DDD;
    public static final int resId7F120E11;

    public static final int resId7F120970;
    public static final int resId7F120BD6;
    public static final int resId7F120C17;
    public static final int resId7F120C4E;
    public static final int resId7F120DDE;
    public static final int resId7F120E12;

    public static final int resId7F120971;
    public static final int resId7F120BD7;
    public static final int resId7F120C18;
    public static final int resId7F120C4F;
    public static final int resId7F120DDF;
    public static final int resId7F120E13;

    public static final int resId7F120972;
    public static final int resId7F120BD8;
    public static final int resId7F120C19;
    public static final int resId7F120C50;
    public static final int resId7F120DE0;
    public static final int resId7F120E14;

    public static final int resId7F120973;
    public static final int resId7F120BD9;
    public static final int resId7F120C1A;
    public static final int resId7F120C51;
    public static final int resId7F120DE1;
    public static final int resId7F120E15;

    public static final int resId7F120974;
    public static final int resId7F120BDA;
    public static final int resId7F120C1B;
    public static final int resId7F120C52;
    public static final int resId7F120DE2;
    public static final int resId7F120E16;

    public static final int resId7F120975;
    public static final int resId7F120BDB;
    public static final int resId7F120C1C;
    public static final int resId7F120C53;
    public static final int resId7F120DE3;
    public static final int resId7F120E17;

    public static final int resId7F120976;
    public static final int resId7F120BDC;
    public static final int resId7F120C1D;
    public static final int resId7F120C54;
    public static final int resId7F120DE4;
    public static final int resId7F120E18;

    /**
     * The first column switches here from the 0x7F1209xx run to 0x7F120BA9. That id sorts below
     * 0x7F120BB1, which opens the class, so declaration order is not numeric order.
     */
    public static final int resId7F120BA9;
    public static final int resId7F120BDD;
    public static final int resId7F120C1E;
    public static final int resId7F120C55;
    public static final int resId7F120DE5;
    public static final int resId7F120E19;

    public static final int resId7F120BAA;
    public static final int resId7F120BDE;
    public static final int resId7F120C1F;
    public static final int resId7F120C56;
    public static final int resId7F120DE6;
    public static final int resId7F120E1A;

    public static final int resId7F120BAB;
    public static final int resId7F120BDF;
    public static final int resId7F120C20;
    public static final int resId7F120C57;
    public static final int resId7F120DE7;
    public static final int resId7F120E1B;

    public static final int resId7F120BAC;
    public static final int resId7F120BE0;
    public static final int resId7F120C21;
    public static final int resId7F120C58;
    public static final int resId7F120DE8;
    public static final int resId7F120E1C;

    public static final int resId7F120BAD;
    /**
     * This column jumps from 0x7F120BE0 (2131889120) in the row above to 0x7F120BE5 (2131889125),
     * a gap of five.
     */
    public static final int resId7F120BE5;
    public static final int resId7F120C22;
    public static final int resId7F120C59;
    public static final int resId7F120DE9;
    public static final int resId7F120E1D;

    public static final int resId7F120BAE;
    public static final int resId7F120BE6;
    public static final int resId7F120C23;
    public static final int resId7F120C5A;
    public static final int resId7F120DEA;
    public static final int resId7F120E1E;

    public static final int resId7F120BAF;
    public static final int resId7F120BE8;
    public static final int resId7F120C24;
    public static final int resId7F120C5B;
    public static final int resId7F120DEB;
    public static final int resId7F120E1F;

    /**
     * Last declared row. Its six assignments close the static block, in the same order.
     */
    public static final int resId7F120BB0;
    public static final int resId7F120BE9;
    public static final int resId7F120C25;
    public static final int resId7F120C5C;
    public static final int resId7F120DEC;
    public static final int resId7F120E20;

    static {
        // Assignments follow declaration order, row by row. Each one is a literal that depends on
        // no other field, so reordering them would leave every value unchanged. Worked check of
        // the naming: 0x7F120000 is 2131886080, 0xBB1 is 2993, and their sum is the 2131889073
        // assigned here.
        resId7F120BB1 = 2131889073;
        resId7F120BEA = 2131889130;
        resId7F120C26 = 2131889190;
        resId7F120C5D = 2131889245;
        // Worked check: 0xDED is 3565, and 2131886080 + 3565 = 2131889645, matching the digits in
        // the field's name.
        resId7F120DED = 2131889645;
        resId7F120E21 = 2131889697;
        resId7F120BB2 = 2131889074;
        resId7F120BEC = 2131889132;
        resId7F120C28 = 2131889192;
        resId7F120C5E = 2131889246;
        resId7F120DEE = 2131889646;
        resId7F120E22 = 2131889698;
        resId7F120BB3 = 2131889075;
        resId7F120BEE = 2131889134;
        resId7F120C29 = 2131889193;
        resId7F120C5F = 2131889247;
        resId7F120DEF = 2131889647;
        resId7F120E23 = 2131889699;
        resId7F120BB4 = 2131889076;
        resId7F120BEF = 2131889135;
        resId7F120C2A = 2131889194;
        resId7F120C61 = 2131889249;
        resId7F120DF0 = 2131889648;
        resId7F120E24 = 2131889700;
        resId7F120BB5 = 2131889077;
        resId7F120BF0 = 2131889136;
        resId7F120C2B = 2131889195;
        // Worked check for the gapped column: 0xC68 is 3176, so the value is 2131886080 + 3176 =
        // 2131889256, seven above the 2131889249 assigned to 0x7F120C61.
        resId7F120C68 = 2131889256;
        resId7F120DF1 = 2131889649;
        resId7F120E25 = 2131889701;
        resId7F120BB6 = 2131889078;
        resId7F120BF1 = 2131889137;
        resId7F120C2C = 2131889196;
        resId7F120C69 = 2131889257;
        resId7F120DF2 = 2131889650;
        resId7F120E26 = 2131889702;
        resId7F120BB7 = 2131889079;
        resId7F120BF2 = 2131889138;
        resId7F120C2D = 2131889197;
        resId7F120C6A = 2131889258;
        resId7F120DF3 = 2131889651;
        resId7F120E27 = 2131889703;
        resId7F120BB8 = 2131889080;
        resId7F120BF3 = 2131889139;
        resId7F120C2E = 2131889198;
        resId7F120C6B = 2131889259;
        resId7F120DF4 = 2131889652;
        resId7F120E28 = 2131889704;
        resId7F120BB9 = 2131889081;
        resId7F120BF5 = 2131889141;
        resId7F120C2F = 2131889199;
        resId7F120C6C = 2131889260;
        resId7F120DF5 = 2131889653;
        resId7F120E29 = 2131889705;
        resId7F120BBA = 2131889082;
        resId7F120BF6 = 2131889142;
        resId7F120C30 = 2131889200;
        resId7F120C6D = 2131889261;
        resId7F120DF6 = 2131889654;
        resId7F120E2A = 2131889706;
        resId7F120BBB = 2131889083;
        resId7F120BF9 = 2131889145;
        resId7F120C31 = 2131889201;
        resId7F120C6E = 2131889262;
        resId7F120DF7 = 2131889655;
        resId7F120E2B = 2131889707;
        resId7F120BBC = 2131889084;
        resId7F120BFB = 2131889147;
        resId7F120C32 = 2131889202;
        resId7F120C70 = 2131889264;
        resId7F120DF8 = 2131889656;
        resId7F120E2C = 2131889708;
        resId7F120BBD = 2131889085;
        resId7F120BFD = 2131889149;
        resId7F120C33 = 2131889203;
        resId7F120C71 = 2131889265;
        resId7F120DF9 = 2131889657;
        resId7F120E2D = 2131889709;
        resId7F120BBE = 2131889086;
        resId7F120BFE = 2131889150;
        resId7F120C34 = 2131889204;
        // Worked check: 0xC7A is 3194, giving 2131886080 + 3194 = 2131889274.
        resId7F120C7A = 2131889274;
        resId7F120DFA = 2131889658;
        resId7F120E2E = 2131889710;
        resId7F120BBF = 2131889087;
        resId7F120BFF = 2131889151;
        resId7F120C35 = 2131889205;
        resId7F120C7B = 2131889275;
        resId7F120DFB = 2131889659;
        resId7F120E2F = 2131889711;
        resId7F120BC0 = 2131889088;
        resId7F120C00 = 2131889152;
        resId7F120C36 = 2131889206;
        resId7F120C7C = 2131889276;
        resId7F120DFC = 2131889660;
        // Largest literal in the block: 0xE30 is 3632, and 2131886080 + 3632 = 2131889712.
        resId7F120E30 = 2131889712;
        // First assignment of the five-id rows. 0xBC1 is 3009, which gives 2131889089, one above
        // the 0x7F120BC0 value two lines up.
        resId7F120BC1 = 2131889089;
        resId7F120C01 = 2131889153;
        resId7F120C37 = 2131889207;
        resId7F120C7E = 2131889278;
        resId7F120DFD = 2131889661;
        resId7F120BC2 = 2131889090;
        resId7F120C02 = 2131889154;
        resId7F120C38 = 2131889208;
        resId7F120C83 = 2131889283;
        resId7F120DFE = 2131889662;
        resId7F120BC3 = 2131889091;
        resId7F120C03 = 2131889155;
        resId7F120C39 = 2131889209;
        resId7F120C84 = 2131889284;
        // 0xDFF is 3583, giving 2131889663. The 0x7F120E00 assignment a few lines down is
        // 2131889664, the next integer.
        resId7F120DFF = 2131889663;
        resId7F120BC4 = 2131889092;
        resId7F120C04 = 2131889156;
        resId7F120C3A = 2131889210;
        // Worked check: 0xC8A is 3210, so 2131886080 + 3210 = 2131889290.
        resId7F120C8A = 2131889290;
        resId7F120E00 = 2131889664;
        resId7F120BC5 = 2131889093;
        resId7F120C05 = 2131889157;
        resId7F120C3B = 2131889211;
        resId7F120C8F = 2131889295;
        resId7F120E01 = 2131889665;
        resId7F120BC6 = 2131889094;
        resId7F120C06 = 2131889158;
        resId7F120C3C = 2131889212;
        resId7F120C90 = 2131889296;
        resId7F120E02 = 2131889666;
        resId7F120BC7 = 2131889095;
        resId7F120C07 = 2131889159;
        resId7F120C3D = 2131889213;
        resId7F120C91 = 2131889297;
        resId7F120E03 = 2131889667;
        resId7F120BC8 = 2131889096;
        resId7F120C08 = 2131889160;
        resId7F120C3E = 2131889214;
        resId7F120C92 = 2131889298;
        resId7F120E04 = 2131889668;
        resId7F120BC9 = 2131889097;
        resId7F120C09 = 2131889161;
        resId7F120C3F = 2131889215;
        resId7F120C93 = 2131889299;
        resId7F120E05 = 2131889669;
        resId7F120BCA = 2131889098;
        resId7F120C0A = 2131889162;
        resId7F120C40 = 2131889216;
        resId7F120C94 = 2131889300;
        resId7F120E06 = 2131889670;
        // Smallest literal in the block. 0x963 is 2403, giving 2131888483, yet it is assigned
        // after larger values because the block follows declaration order, not numeric order.
        resId7F120963 = 2131888483;
        resId7F120BCB = 2131889099;
        resId7F120C0B = 2131889163;
        resId7F120C41 = 2131889217;
        resId7F120C97 = 2131889303;
        resId7F120E07 = 2131889671;
        resId7F120964 = 2131888484;
        resId7F120BCC = 2131889100;
        resId7F120C0C = 2131889164;
        resId7F120C42 = 2131889218;
        // Worked check: 0xDD1 is 3537, giving 2131889617.
        resId7F120DD1 = 2131889617;
        resId7F120E08 = 2131889672;
        resId7F120965 = 2131888485;
        resId7F120BCD = 2131889101;
        resId7F120C0D = 2131889165;
        resId7F120C45 = 2131889221;
        resId7F120DD3 = 2131889619;
        resId7F120E09 = 2131889673;
        resId7F120966 = 2131888486;
        resId7F120BCE = 2131889102;
        resId7F120C0E = 2131889166;
        resId7F120C46 = 2131889222;
        resId7F120DD5 = 2131889621;
        resId7F120E0A = 2131889674;
        resId7F120967 = 2131888487;
        resId7F120BCF = 2131889103;
        // 0xC10 is 3088, so the value is 2131889168, two above the 2131889166 assigned to
        // 0x7F120C0E in the previous row.
        resId7F120C10 = 2131889168;
        resId7F120C47 = 2131889223;
        resId7F120DD6 = 2131889622;
        resId7F120E0B = 2131889675;
        resId7F12096A = 2131888490;
        resId7F120BD0 = 2131889104;
        resId7F120C11 = 2131889169;
        resId7F120C48 = 2131889224;
        resId7F120DD7 = 2131889623;
        resId7F120E0C = 2131889676;
        resId7F12096B = 2131888491;
        resId7F120BD1 = 2131889105;
        resId7F120C12 = 2131889170;
        resId7F120C49 = 2131889225;
        resId7F120DD9 = 2131889625;
        resId7F120E0D = 2131889677;
        resId7F12096C = 2131888492;
        resId7F120BD2 = 2131889106;
        resId7F120C13 = 2131889171;
        resId7F120C4A = 2131889226;
        resId7F120DDA = 2131889626;
        resId7F120E0E = 2131889678;
        resId7F12096D = 2131888493;
        resId7F120BD3 = 2131889107;
        resId7F120C14 = 2131889172;
        resId7F120C4B = 2131889227;
        resId7F120DDB = 2131889627;
        resId7F120E0F = 2131889679;
        resId7F12096E = 2131888494;
        resId7F120BD4 = 2131889108;
        resId7F120C15 = 2131889173;
        resId7F120C4C = 2131889228;
        resId7F120DDC = 2131889628;
        resId7F120E10 = 2131889680;
        resId7F12096F = 2131888495;
        resId7F120BD5 = 2131889109;
        resId7F120C16 = 2131889174;
        resId7F120C4D = 2131889229;
        resId7F120DDD = 2131889629;
        resId7F120E11 = 2131889681;
        resId7F120970 = 2131888496;
        resId7F120BD6 = 2131889110;
        resId7F120C17 = 2131889175;
        resId7F120C4E = 2131889230;
        resId7F120DDE = 2131889630;
        resId7F120E12 = 2131889682;
        resId7F120971 = 2131888497;
        resId7F120BD7 = 2131889111;
        resId7F120C18 = 2131889176;
        resId7F120C4F = 2131889231;
        resId7F120DDF = 2131889631;
        resId7F120E13 = 2131889683;
        resId7F120972 = 2131888498;
        resId7F120BD8 = 2131889112;
        resId7F120C19 = 2131889177;
        resId7F120C50 = 2131889232;
        resId7F120DE0 = 2131889632;
        resId7F120E14 = 2131889684;
        resId7F120973 = 2131888499;
        resId7F120BD9 = 2131889113;
        resId7F120C1A = 2131889178;
        resId7F120C51 = 2131889233;
        resId7F120DE1 = 2131889633;
        resId7F120E15 = 2131889685;
        resId7F120974 = 2131888500;
        resId7F120BDA = 2131889114;
        resId7F120C1B = 2131889179;
        resId7F120C52 = 2131889234;
        resId7F120DE2 = 2131889634;
        resId7F120E16 = 2131889686;
        resId7F120975 = 2131888501;
        resId7F120BDB = 2131889115;
        resId7F120C1C = 2131889180;
        resId7F120C53 = 2131889235;
        resId7F120DE3 = 2131889635;
        resId7F120E17 = 2131889687;
        // Last of the 0x7F1209xx run. 0x976 is 2422, giving 2131888502.
        resId7F120976 = 2131888502;
        resId7F120BDC = 2131889116;
        resId7F120C1D = 2131889181;
        resId7F120C54 = 2131889236;
        resId7F120DE4 = 2131889636;
        resId7F120E18 = 2131889688;
        // 0xBA9 is 2985, giving 2131889065. That is below the 2131889073 of 0x7F120BB1 at the top
        // of the block.
        resId7F120BA9 = 2131889065;
        resId7F120BDD = 2131889117;
        resId7F120C1E = 2131889182;
        resId7F120C55 = 2131889237;
        resId7F120DE5 = 2131889637;
        resId7F120E19 = 2131889689;
        resId7F120BAA = 2131889066;
        resId7F120BDE = 2131889118;
        resId7F120C1F = 2131889183;
        resId7F120C56 = 2131889238;
        resId7F120DE6 = 2131889638;
        resId7F120E1A = 2131889690;
        resId7F120BAB = 2131889067;
        resId7F120BDF = 2131889119;
        resId7F120C20 = 2131889184;
        resId7F120C57 = 2131889239;
        resId7F120DE7 = 2131889639;
        resId7F120E1B = 2131889691;
        resId7F120BAC = 2131889068;
        resId7F120BE0 = 2131889120;
        resId7F120C21 = 2131889185;
        resId7F120C58 = 2131889240;
        resId7F120DE8 = 2131889640;
        resId7F120E1C = 2131889692;
        resId7F120BAD = 2131889069;
        // 0xBE5 is 3045, giving 2131889125, five above the 2131889120 assigned to 0x7F120BE0 in
        // the previous row.
        resId7F120BE5 = 2131889125;
        resId7F120C22 = 2131889186;
        resId7F120C59 = 2131889241;
        resId7F120DE9 = 2131889641;
        resId7F120E1D = 2131889693;
        resId7F120BAE = 2131889070;
        resId7F120BE6 = 2131889126;
        resId7F120C23 = 2131889187;
        resId7F120C5A = 2131889242;
        resId7F120DEA = 2131889642;
        resId7F120E1E = 2131889694;
        resId7F120BAF = 2131889071;
        resId7F120BE8 = 2131889128;
        resId7F120C24 = 2131889188;
        resId7F120C5B = 2131889243;
        resId7F120DEB = 2131889643;
        resId7F120E1F = 2131889695;
        // 0xBB0 is 2992, giving 2131889072. That is one below the 2131889073 assigned first in the
        // block, so the first column's values meet up across the class.
        resId7F120BB0 = 2131889072;
        resId7F120BE9 = 2131889129;
        resId7F120C25 = 2131889189;
        resId7F120C5C = 2131889244;
        resId7F120DEC = 2131889644;
        // Final assignment, 0xE20 = 3616, giving 2131889696. When the block ends, every blank
        // final above must be definitely assigned, and the compiler checks this.
        resId7F120E20 = 2131889696;
    }
}
