/*
 * Holds twenty-six integer arrays, attrs1 through attrs26, plus int fields that each record a
 * position inside one of them, so a caller reads a value as attrsN[attrsNIndexM]. Every field is
 * assigned once in the static block when the class is initialized, index fields first and arrays
 * after, and no assignment reads another field, so that order carries no dependency. Each index
 * field's value equals the M in its name, and each array lists its values in ascending order. The
 * same value can sit in several arrays at different positions, so an index only fits the array
 * named in it.
 */
package app.ui.ids;

// Attribute arrays attrsN and, as attrsNIndexM, the position M of an attribute within attrsN.
public final class ResourceIds {
    /**
     * The field names an array and a position, and the static block stores that position, here 9,
     * so attrs3[attrs3Index9] reads the tenth element, 2130968730. Declarations are interleaved
     * across arrays; the grouping carries no meaning, and moving a line changes nothing.
     */
    public static final int attrs3Index9;
    public static final int attrs6Index9;
    public static final int attrs13Index5;
    public static final int attrs23Index6;
    /**
     * Position 42 of the 62-element attrs25 holds 2130969166; positions run 0 to 61, so any
     * attrs25 index above 61 would throw ArrayIndexOutOfBoundsException on access.
     */
    public static final int attrs25Index42;
    public static final int attrs3Index10;
    public static final int attrs6Index10;
    public static final int attrs13Index6;
    public static final int attrs23Index7;
    public static final int attrs25Index43;
    public static final int attrs3Index11;
    public static final int attrs6Index11;
    public static final int attrs13Index7;
    public static final int attrs23Index8;
    public static final int attrs25Index44;
    public static final int attrs3Index12;
    public static final int attrs6Index12;
    public static final int attrs13Index8;
    public static final int attrs23Index9;
    public static final int attrs25Index45;
    public static final int attrs3Index13;
    /**
     * Follows attrs6Index12 directly: positions 13 and 14 of attrs6 have no index field yet still
     * hold 2130969250 and 2130969253, so adding or removing an element anywhere before position 15
     * would shift the value this field selects unless its stored number changes too.
     */
    public static final int attrs6Index15;
    public static final int attrs13Index9;
    public static final int attrs23Index10;
    public static final int attrs25Index46;
    public static final int attrs3Index14;
    public static final int attrs6Index16;
    public static final int attrs23Index12;
    public static final int attrs25Index47;
    public static final int attrs3Index15;
    /**
     * attrs14 and attrs15 contain the same two values in the same order, so attrs14Index0 and
     * attrs15Index0 both select 2130968711; they stay separate fields, and editing one array does
     * not update the other.
     */
    public static final int attrs14Index0;
    public static final int attrs23Index14;
    public static final int attrs25Index48;
    public static final int attrs3Index16;
    /**
     * attrs7 holds one element, 2130968671, so 0 is its only valid position.
     */
    public static final int attrs7Index0;
    public static final int attrs14Index1;
    public static final int attrs25Index49;
    public static final int attrs3Index17;
    /**
     * attrs24 holds the single value 2130969378, so 0 is its only valid index.
     */
    public static final int attrs24Index0;
    public static final int attrs25Index50;
    public static final int attrs3Index18;
    public static final int attrs8Index0;
    public static final int attrs15Index0;
    public static final int attrs25Index51;
    public static final int attrs3Index19;
    public static final int attrs8Index1;
    public static final int attrs15Index1;
    /**
     * Selects 16842766, the first and smallest entry of attrs25; attrs6 starts with the same
     * value, so attrs6Index0 reads it too.
     */
    public static final int attrs25Index0;
    /**
     * Jumps from 51 to 54: attrs25 positions 52 and 53 hold 2130969250 and 2130969253 with no
     * index field, and this one selects 2130969284.
     */
    public static final int attrs25Index54;
    public static final int attrs3Index20;
    public static final int attrs25Index1;
    public static final int attrs25Index55;
    public static final int attrs3Index21;
    /**
     * attrs9Index0 selects 16843017, the first of the three elements of attrs9.
     */
    public static final int attrs9Index0;
    public static final int attrs16Index0;
    public static final int attrs25Index2;
    public static final int attrs25Index56;
    public static final int attrs3Index22;
    public static final int attrs9Index1;
    public static final int attrs16Index1;
    public static final int attrs25Index3;
    public static final int attrs25Index57;
    public static final int attrs3Index23;
    public static final int attrs9Index2;
    public static final int attrs25Index4;
    public static final int attrs25Index58;
    public static final int attrs3Index24;
    public static final int attrs17Index0;
    public static final int attrs25Index5;
    public static final int attrs25Index59;
    public static final int attrs3Index25;
    public static final int attrs10Index0;
    public static final int attrs17Index1;
    public static final int attrs25Index6;
    public static final int attrs25Index60;
    public static final int attrs3Index26;
    public static final int attrs25Index7;
    public static final int attrs25Index61;
    public static final int attrs3Index27;
    public static final int attrs11Index0;
    public static final int attrs18Index0;
    public static final int attrs25Index8;
    public static final int attrs3Index28;
    public static final int attrs11Index1;
    public static final int attrs18Index1;
    public static final int attrs25Index9;
    public static final int attrs26Index0;
    public static final int attrs3Index29;
    public static final int attrs11Index2;
    public static final int attrs18Index2;
    public static final int attrs25Index10;
    public static final int attrs26Index1;
    public static final int attrs3Index30;
    public static final int attrs11Index3;
    public static final int attrs25Index11;
    public static final int attrs26Index2;
    public static final int attrs3Index31;
    public static final int attrs11Index4;
    public static final int attrs19Index0;
    public static final int attrs25Index12;
    public static final int attrs3Index32;
    public static final int attrs11Index5;
    public static final int attrs25Index13;
    public static final int attrs3Index33;
    public static final int attrs11Index6;
    /**
     * attrs20 positions 0 to 9 all have index fields; attrs20Index5 selects 2130968817, the value
     * right after the gap in its run.
     */
    public static final int attrs20Index0;
    public static final int attrs25Index14;
    public static final int attrs3Index34;
    public static final int attrs11Index7;
    public static final int attrs20Index1;
    public static final int attrs25Index15;
    public static final int attrs3Index35;
    public static final int attrs11Index8;
    public static final int attrs20Index2;
    public static final int attrs25Index16;
    /**
     * attrs1 has exactly two elements, so attrs1Index0 and attrs1Index1 cover it fully;
     * attrs1[attrs1Index1] is 2130969078.
     */
    public static final int attrs1Index0;
    public static final int attrs3Index36;
    public static final int attrs11Index9;
    public static final int attrs20Index3;
    public static final int attrs25Index17;
    public static final int attrs1Index1;
    /**
     * Skips 37: attrs3 position 37 holds 2130969253 without an index field, and position 38 holds
     * 2130969260.
     */
    public static final int attrs3Index38;
    public static final int attrs11Index10;
    public static final int attrs20Index4;
    public static final int attrs25Index18;
    public static final int attrs3Index39;
    public static final int attrs11Index11;
    public static final int attrs20Index5;
    public static final int attrs25Index19;
    public static final int attrs2Index0;
    public static final int attrs3Index40;
    public static final int attrs11Index12;
    public static final int attrs20Index6;
    public static final int attrs25Index20;
    public static final int attrs2Index1;
    public static final int attrs11Index13;
    public static final int attrs20Index7;
    public static final int attrs25Index21;
    public static final int attrs2Index2;
    public static final int attrs4Index0;
    public static final int attrs11Index14;
    public static final int attrs20Index8;
    public static final int attrs25Index22;
    public static final int attrs2Index3;
    public static final int attrs4Index1;
    public static final int attrs11Index15;
    public static final int attrs20Index9;
    public static final int attrs25Index23;
    public static final int attrs2Index4;
    public static final int attrs4Index2;
    public static final int attrs11Index16;
    public static final int attrs25Index24;
    public static final int attrs2Index5;
    public static final int attrs4Index3;
    /**
     * attrs11 positions 17 and 18 hold 2130969250 and 2130969253 with no index field; this one
     * selects 2130969300, and attrs11Index20 the last element, 2130969301.
     */
    public static final int attrs11Index19;
    /**
     * attrs21Index0 selects 16843039, which is also at position 3 of attrs3.
     */
    public static final int attrs21Index0;
    public static final int attrs25Index25;
    public static final int attrs2Index6;
    public static final int attrs4Index4;
    public static final int attrs11Index20;
    public static final int attrs21Index1;
    public static final int attrs25Index26;
    public static final int attrs2Index7;
    public static final int attrs4Index5;
    public static final int attrs21Index2;
    public static final int attrs25Index27;
    public static final int attrs2Index8;
    public static final int attrs4Index6;
    /**
     * Index fields for attrs12 start at 1; position 0 holds 16843277, and positions 1 through 8
     * run up to 2130969460.
     */
    public static final int attrs12Index1;
    public static final int attrs21Index3;
    public static final int attrs25Index28;
    public static final int attrs2Index9;
    public static final int attrs12Index2;
    public static final int attrs21Index4;
    public static final int attrs25Index29;
    public static final int attrs2Index10;
    public static final int attrs5Index0;
    public static final int attrs12Index3;
    public static final int attrs21Index5;
    public static final int attrs25Index30;
    public static final int attrs2Index11;
    public static final int attrs5Index1;
    public static final int attrs12Index4;
    public static final int attrs21Index6;
    public static final int attrs25Index31;
    public static final int attrs12Index5;
    public static final int attrs21Index7;
    public static final int attrs25Index32;
    /**
     * Selects 16842804; attrs18 and attrs26 also begin with that value, each at their own position
     * 0.
     */
    public static final int attrs3Index0;
    public static final int attrs6Index0;
    public static final int attrs12Index6;
    public static final int attrs25Index33;
    public static final int attrs3Index1;
    public static final int attrs6Index1;
    public static final int attrs12Index7;
    /**
     * attrs22 holds one value, 2130969440, which is also position 1 of attrs14 and attrs15, so the
     * matching index differs by array.
     */
    public static final int attrs22Index0;
    public static final int attrs25Index34;
    public static final int attrs3Index2;
    public static final int attrs6Index2;
    public static final int attrs12Index8;
    public static final int attrs25Index35;
    public static final int attrs3Index3;
    public static final int attrs6Index3;
    public static final int attrs23Index0;
    public static final int attrs25Index36;
    public static final int attrs3Index4;
    public static final int attrs6Index4;
    /**
     * attrs13Index0 and attrs11Index1 both lead to 16843191, though the positions they store
     * differ.
     */
    public static final int attrs13Index0;
    public static final int attrs23Index1;
    public static final int attrs25Index37;
    public static final int attrs3Index5;
    public static final int attrs6Index5;
    public static final int attrs13Index1;
    public static final int attrs23Index2;
    public static final int attrs25Index38;
    public static final int attrs3Index6;
    public static final int attrs6Index6;
    public static final int attrs13Index2;
    public static final int attrs23Index3;
    public static final int attrs25Index39;
    public static final int attrs3Index7;
    public static final int attrs6Index7;
    public static final int attrs13Index3;
    public static final int attrs23Index4;
    public static final int attrs25Index40;
    public static final int attrs3Index8;
    public static final int attrs6Index8;
    public static final int attrs13Index4;
    public static final int attrs23Index5;
    public static final int attrs25Index41;
    /**
     * Each array field is final, which fixes the reference but not the contents: a write such as
     * attrs1[0] = x would be seen by every other user of the field, and the index fields assume
     * the contents never move.
     */
    public static final int[] attrs1;
    public static final int[] attrs2;
    public static final int[] attrs3;
    public static final int[] attrs4;
    public static final int[] attrs5;
    public static final int[] attrs6;
    public static final int[] attrs7;
    public static final int[] attrs8;
    public static final int[] attrs9;
    public static final int[] attrs10;
    public static final int[] attrs11;
    public static final int[] attrs12;
    public static final int[] attrs13;
    public static final int[] attrs14;
    public static final int[] attrs15;
    public static final int[] attrs16;
    public static final int[] attrs17;
    public static final int[] attrs18;
    public static final int[] attrs19;
    public static final int[] attrs20;
    public static final int[] attrs21;
    public static final int[] attrs22;
    public static final int[] attrs23;
    public static final int[] attrs24;
    public static final int[] attrs25;
    public static final int[] attrs26;

    static {
        // Runs once, on first use of the class. Because the fields are assigned here rather than
        // in their declarations, none of them is a compile-time constant: they cannot serve as
        // switch case labels, and other classes read the current value instead of copying it at
        // compile time.
        attrs3Index9 = 9;
        attrs6Index9 = 9;
        attrs13Index5 = 5;
        attrs23Index6 = 6;
        attrs25Index42 = 42;
        attrs3Index10 = 10;
        attrs6Index10 = 10;
        attrs13Index6 = 6;
        attrs23Index7 = 7;
        attrs25Index43 = 43;
        attrs3Index11 = 11;
        attrs6Index11 = 11;
        attrs13Index7 = 7;
        attrs23Index8 = 8;
        attrs25Index44 = 44;
        attrs3Index12 = 12;
        attrs6Index12 = 12;
        attrs13Index8 = 8;
        attrs23Index9 = 9;
        attrs25Index45 = 45;
        attrs3Index13 = 13;
        attrs6Index15 = 15;
        attrs13Index9 = 9;
        attrs23Index10 = 10;
        attrs25Index46 = 46;
        attrs3Index14 = 14;
        attrs6Index16 = 16;
        attrs23Index12 = 12;
        attrs25Index47 = 47;
        attrs3Index15 = 15;
        attrs14Index0 = 0;
        attrs23Index14 = 14;
        attrs25Index48 = 48;
        attrs3Index16 = 16;
        attrs7Index0 = 0;
        attrs14Index1 = 1;
        attrs25Index49 = 49;
        attrs3Index17 = 17;
        attrs24Index0 = 0;
        attrs25Index50 = 50;
        attrs3Index18 = 18;
        attrs8Index0 = 0;
        attrs15Index0 = 0;
        attrs25Index51 = 51;
        attrs3Index19 = 19;
        attrs8Index1 = 1;
        attrs15Index1 = 1;
        // Positions are zero-based, so an index field of 0 names the first element.
        attrs25Index0 = 0;
        attrs25Index54 = 54;
        attrs3Index20 = 20;
        attrs25Index1 = 1;
        attrs25Index55 = 55;
        attrs3Index21 = 21;
        attrs9Index0 = 0;
        attrs16Index0 = 0;
        attrs25Index2 = 2;
        attrs25Index56 = 56;
        attrs3Index22 = 22;
        attrs9Index1 = 1;
        attrs16Index1 = 1;
        attrs25Index3 = 3;
        attrs25Index57 = 57;
        attrs3Index23 = 23;
        attrs9Index2 = 2;
        attrs25Index4 = 4;
        attrs25Index58 = 58;
        attrs3Index24 = 24;
        attrs17Index0 = 0;
        attrs25Index5 = 5;
        attrs25Index59 = 59;
        attrs3Index25 = 25;
        attrs10Index0 = 0;
        attrs17Index1 = 1;
        attrs25Index6 = 6;
        attrs25Index60 = 60;
        attrs3Index26 = 26;
        attrs25Index7 = 7;
        attrs25Index61 = 61;
        attrs3Index27 = 27;
        attrs11Index0 = 0;
        attrs18Index0 = 0;
        attrs25Index8 = 8;
        attrs3Index28 = 28;
        attrs11Index1 = 1;
        attrs18Index1 = 1;
        attrs25Index9 = 9;
        attrs26Index0 = 0;
        attrs3Index29 = 29;
        attrs11Index2 = 2;
        attrs18Index2 = 2;
        attrs25Index10 = 10;
        attrs26Index1 = 1;
        attrs3Index30 = 30;
        attrs11Index3 = 3;
        attrs25Index11 = 11;
        attrs26Index2 = 2;
        attrs3Index31 = 31;
        attrs11Index4 = 4;
        attrs19Index0 = 0;
        attrs25Index12 = 12;
        attrs3Index32 = 32;
        attrs11Index5 = 5;
        attrs25Index13 = 13;
        attrs3Index33 = 33;
        attrs11Index6 = 6;
        attrs20Index0 = 0;
        attrs25Index14 = 14;
        attrs3Index34 = 34;
        attrs11Index7 = 7;
        attrs20Index1 = 1;
        attrs25Index15 = 15;
        attrs3Index35 = 35;
        attrs11Index8 = 8;
        attrs20Index2 = 2;
        attrs25Index16 = 16;
        attrs1Index0 = 0;
        attrs3Index36 = 36;
        attrs11Index9 = 9;
        attrs20Index3 = 3;
        attrs25Index17 = 17;
        attrs1Index1 = 1;
        attrs3Index38 = 38;
        attrs11Index10 = 10;
        attrs20Index4 = 4;
        attrs25Index18 = 18;
        attrs3Index39 = 39;
        attrs11Index11 = 11;
        attrs20Index5 = 5;
        attrs25Index19 = 19;
        attrs2Index0 = 0;
        attrs3Index40 = 40;
        attrs11Index12 = 12;
        attrs20Index6 = 6;
        attrs25Index20 = 20;
        attrs2Index1 = 1;
        attrs11Index13 = 13;
        attrs20Index7 = 7;
        attrs25Index21 = 21;
        attrs2Index2 = 2;
        attrs4Index0 = 0;
        attrs11Index14 = 14;
        attrs20Index8 = 8;
        attrs25Index22 = 22;
        attrs2Index3 = 3;
        attrs4Index1 = 1;
        attrs11Index15 = 15;
        attrs20Index9 = 9;
        attrs25Index23 = 23;
        attrs2Index4 = 4;
        attrs4Index2 = 2;
        attrs11Index16 = 16;
        attrs25Index24 = 24;
        attrs2Index5 = 5;
        attrs4Index3 = 3;
        attrs11Index19 = 19;
        attrs21Index0 = 0;
        attrs25Index25 = 25;
        attrs2Index6 = 6;
        attrs4Index4 = 4;
        attrs11Index20 = 20;
        attrs21Index1 = 1;
        attrs25Index26 = 26;
        attrs2Index7 = 7;
        attrs4Index5 = 5;
        attrs21Index2 = 2;
        attrs25Index27 = 27;
        attrs2Index8 = 8;
        attrs4Index6 = 6;
        attrs12Index1 = 1;
        attrs21Index3 = 3;
        attrs25Index28 = 28;
        attrs2Index9 = 9;
        attrs12Index2 = 2;
        attrs21Index4 = 4;
        attrs25Index29 = 29;
        attrs2Index10 = 10;
        attrs5Index0 = 0;
        attrs12Index3 = 3;
        attrs21Index5 = 5;
        attrs25Index30 = 30;
        attrs2Index11 = 11;
        attrs5Index1 = 1;
        attrs12Index4 = 4;
        attrs21Index6 = 6;
        attrs25Index31 = 31;
        attrs12Index5 = 5;
        attrs21Index7 = 7;
        attrs25Index32 = 32;
        attrs3Index0 = 0;
        attrs6Index0 = 0;
        attrs12Index6 = 6;
        attrs25Index33 = 33;
        attrs3Index1 = 1;
        attrs6Index1 = 1;
        attrs12Index7 = 7;
        attrs22Index0 = 0;
        attrs25Index34 = 34;
        attrs3Index2 = 2;
        attrs6Index2 = 2;
        attrs12Index8 = 8;
        attrs25Index35 = 35;
        attrs3Index3 = 3;
        attrs6Index3 = 3;
        attrs23Index0 = 0;
        attrs25Index36 = 36;
        attrs3Index4 = 4;
        attrs6Index4 = 4;
        attrs13Index0 = 0;
        attrs23Index1 = 1;
        attrs25Index37 = 37;
        attrs3Index5 = 5;
        attrs6Index5 = 5;
        attrs13Index1 = 1;
        attrs23Index2 = 2;
        attrs25Index38 = 38;
        attrs3Index6 = 6;
        attrs6Index6 = 6;
        attrs13Index2 = 2;
        attrs23Index3 = 3;
        attrs25Index39 = 39;
        attrs3Index7 = 7;
        attrs6Index7 = 7;
        attrs13Index3 = 3;
        attrs23Index4 = 4;
        attrs25Index40 = 40;
        attrs3Index8 = 8;
        attrs6Index8 = 8;
        attrs13Index4 = 4;
        attrs23Index5 = 5;
        // Last index assignment; the arrays are created only after this, which does no harm
        // because index fields hold plain numbers and never read the arrays.
        attrs25Index41 = 41;
        // attrs1 holds two consecutive values. In every array here the values rise strictly from
        // first to last, and several arrays share values, for example 2130969250, which sits at
        // position 11 of attrs2, 36 of attrs3, 13 of attrs6 and 0 of attrs16.
        attrs1 = new int[]{2130969077, 2130969078};
        // Thirteen elements; index fields cover positions 0 to 11, and position 12 holds
        // 2130969253.
        attrs2 = new int[]{16843840, 2130968660, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968679,
                2130968680, 2130968681, 2130968940, 2130969250, 2130969253};
        // Forty-one elements, positions 0 to 40; the first six are eight-digit values and the rest
        // ten-digit ones, in keeping with the ascending order.
        attrs3 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968727, 2130968728, 2130968729,
                2130968730, 2130968732, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738, 2130968739,
                2130968740, 2130968741, 2130968742, 2130968747, 2130968748, 2130968749, 2130968751, 2130968754,
                2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968882, 2130968951,
                2130968964, 2130968969, 2130969225, 2130969250, 2130969253, 2130969260, 2130969376, 2130969382};
        // Seven elements, each with its own index field, attrs4Index0 through attrs4Index6.
        attrs4 = new int[]{2130968726, 2130968743, 2130968744, 2130968745, 2130969248, 2130969268, 2130969270};
        attrs5 = new int[]{2130968671, 2130968672};
        // Seventeen elements, positions 0 to 16; attrs6Index16 selects the last one, 2130969439.
        attrs6 = new int[]{16842766, 2130968660, 2130968661, 2130968682, 2130968869, 2130968882, 2130968908, 2130968911,
                2130968951, 2130968962, 2130969127, 2130969206, 2130969225, 2130969250, 2130969253, 2130969260,
                2130969439};
        // Single element, equal to attrs5[0].
        attrs7 = new int[]{2130968671};
        attrs8 = new int[]{2130969003, 2130969084};
        // Three elements, all covered by attrs9Index0 to attrs9Index2.
        attrs9 = new int[]{16843017, 16843264, 2130968936};
        attrs10 = new int[]{16843296};
        // Twenty-one elements, positions 0 to 20; positions 1 to 4 hold the same four values as
        // attrs13 positions 0 to 3, so the index for a shared value depends on which array is
        // read.
        attrs11 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968816,
                2130968869, 2130968963, 2130968965, 2130968966, 2130968967, 2130968970, 2130968971, 2130969225,
                2130969250, 2130969253, 2130969300, 2130969301};
        attrs12 = new int[]{16843277, 2130968830, 2130968831, 2130968832, 2130968833, 2130969214, 2130969458, 2130969459,
                2130969460};
        // Ten elements, each with an index field; attrs13Index4 selects 2130968987, the first of
        // its ten-digit values.
        attrs13 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968987, 2130968996, 2130968997, 2130969004,
                2130969005, 2130969009};
        // Same contents as attrs15 on the next line.
        attrs14 = new int[]{2130968711, 2130969440};
        attrs15 = new int[]{2130968711, 2130969440};
        attrs16 = new int[]{2130969250, 2130969253};
        // attrs17 equals attrs18 without its first element, so 16844159 sits at position 0 here
        // (attrs17Index0) but at position 1 in attrs18 (attrs18Index1).
        attrs17 = new int[]{16844159, 2130969083};
        attrs18 = new int[]{16842804, 16844159, 2130969083};
        attrs19 = new int[]{2130968678};
        // Ten elements counting up from 2130968811 to 2130968821 with 2130968816 left out; that
        // value appears instead at position 8 of attrs11.
        attrs20 = new int[]{2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968817, 2130968818, 2130968819,
                2130968820, 2130968821};
        // Eight elements, positions 0 to 7, all with index fields.
        attrs21 = new int[]{16843039, 2130968619, 2130968637, 2130968657, 2130968660, 2130968661, 2130968869, 2130969123};
        attrs22 = new int[]{2130969440};
        // Sixteen elements, positions 0 to 15; index fields stop at 10 and then cover only 12 and
        // 14, so attrs23Index14 selects 2130969351.
        attrs23 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130968926, 2130968934, 2130969351, 2130969380};
        attrs24 = new int[]{2130969378};
        // Sixty-two elements, the longest array here; index fields cover 0 to 51 and 54 to 61.
        attrs25 = new int[]{16842766, 16842906, 16843088, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692,
                2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968822, 2130968823,
                2130968824, 2130968825, 2130968826, 2130968827, 2130968874, 2130968875, 2130968876, 2130968877,
                2130968878, 2130968879, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890,
                2130968891, 2130968946, 2130968947, 2130968948, 2130968949, 2130968954, 2130968955, 2130968956,
                2130968957, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969179, 2130969180,
                2130969181, 2130969202, 2130969203, 2130969204, 2130969250, 2130969253, 2130969284, 2130969285,
                2130969286, 2130969287, 2130969288, 2130969308, 2130969309, 2130969310};
        // Three elements; attrs26Index0 selects 16842804, the same value that starts attrs3 and
        // attrs18.
        attrs26 = new int[]{16842804, 2130968880, 2130968881};
    }
}
