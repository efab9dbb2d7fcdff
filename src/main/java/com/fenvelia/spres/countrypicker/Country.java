/*
 * Holds a fixed table of locale entries, each pairing a locale code with a display name, a dial
 * code and a flag string built from two Unicode code points. getAllCountries builds a fresh list
 * on every call. findByCode sorts that copy by locale code with CountryComparator and then
 * binary-searches it with a key object whose only meaningful field is the locale code. A lookup
 * that misses falls back to the first entry in sorted order instead of returning null.
 */
package com.fenvelia.spres.countrypicker;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Country implements Serializable {

    /**
     * Lookup and sorting use an exact, case-sensitive match on localeCode, which has the
     * language_REGION form used in the table, such as "en_GB".
     */
    private String localeCode, dialCode, flag;
    private String displayName;

    /**
     * Leaves every field null; findByCode uses it to build a search key that sets only the locale
     * code.
     */
    public Country() {
    }

    public Country(String localeCode, String displayName, String dialCode, String flag) {
        this.localeCode = localeCode;
        this.displayName = displayName;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    /**
     * Returns a new fixed-size list backed by an array, so callers may sort it in place, but add
     * and remove throw UnsupportedOperationException. The rows are not in locale-code order, since
     * the zh_ and vi_ rows come last. Some rows share a dial code and flag, such as en_US and
     * es_US.
     */
    public static List<Country> getAllCountries() {


        return Arrays.asList(
                new Country("ar_EG", "Arabic, Egypt", "+20", flagEmoji(0x1F1EA,0x1F1EC)),
                new Country("ar_IL", "Arabic, Israel", "+972", flagEmoji(0x1F1EE,0x1F1F1)),
                new Country("bg_BG", "Bulgarian, Bulgaria", "+359", flagEmoji(0x1F1E7,0x1F1EC)),
                new Country("ca_ES", "Catalan, Spain", "+34", flagEmoji(0x1F1EA,0x1F1F8)),
                new Country("cs_CZ", "Czech, Czech Republic", "+420", flagEmoji(0x1F1E8,0x1F1FF)),
                new Country("da_DK", "Danish, Denmark", "+45", flagEmoji(0x1F1E9,0x1F1F0)),
                new Country("de_AT", "German, Austria", "+43", flagEmoji(0x1F1E6,0x1F1F9)),
                new Country("de_CH", "German, Switzerland", "+41", flagEmoji(0x1F1E8,0x1F1ED)),
                new Country("de_DE", "German, Germany", "+49", flagEmoji(0x1F1E9,0x1F1EA)),
                new Country("de_LI", "German, Liechtenstein", "+423", flagEmoji(0x1F1F1,0x1F1EE)),
                new Country("el_GR", "Greek, Greece", "+30", flagEmoji(0x1F1EC,0x1F1F7)),
                new Country("en_AU", "English, Australia", "+61", flagEmoji(0x1F1E6,0x1F1FA)),
                new Country("en_CA", "English, Canada", "+1", flagEmoji(0x1F1E8,0x1F1E6)),
                new Country("en_GB", "English, Britain", "+44", flagEmoji(0x1F1EC,0x1F1E7)),
                new Country("en_IE", "English, Ireland", "+353", flagEmoji(0x1F1EE,0x1F1EA)),
                new Country("en_IN", "English, India", "+91", flagEmoji(0x1F1EE,0x1F1F3)),
                new Country("en_NZ", "English, New Zealand", "+64", flagEmoji(0x1F1F3,0x1F1FF)),
                new Country("en_SG", "English, Singapore", "+65", flagEmoji(0x1F1F8,0x1F1EC)),
                new Country("en_US", "English, US", "+1", flagEmoji(0x1F1FA,0x1F1F8)),
                new Country("en_ZA", "English, South Africa", "+27", flagEmoji(0x1F1FF,0x1F1E6)),
                new Country("es_ES", "Spanish", "+34", flagEmoji(0x1F1EA,0x1F1F8)),
                new Country("es_US", "Spanish, US", "+1", flagEmoji(0x1F1FA,0x1F1F8)),
                new Country("fi_FI", "Finnish, Finland", "+358", flagEmoji(0x1F1EB,0x1F1EE)),
                new Country("fr_BE", "French, Belgium", "+32", flagEmoji(0x1F1E7,0x1F1EA)),
                new Country("fr_CA", "French, Canada", "+1", flagEmoji(0x1F1E8,0x1F1E6)),
                new Country("fr_CH", "French, Switzerland", "+41", flagEmoji(0x1F1E8,0x1F1ED)),
                new Country("fr_FR", "French, France", "+33", flagEmoji(0x1F1EB,0x1F1F7)),
                new Country("he_IL", "Hebrew, Israel", "+972", flagEmoji(0x1F1EE,0x1F1F1)),
                new Country("hi_IN", "Hindi, India ", "+91", flagEmoji(0x1F1EE,0x1F1F3)),
                new Country("hr_HR", "Croatian, Croatia", "+385", flagEmoji(0x1F1ED,0x1F1F7)),
                new Country("hu_HU", "Hungarian, Hungary", "+36", flagEmoji(0x1F1ED,0x1F1FA)),
                new Country("id_ID", "Indonesian, Indonesia", "+62", flagEmoji(0x1F1EE,0x1F1E9)),
                new Country("it_CH", "Italian, Switzerland", "+41", flagEmoji(0x1F1E8,0x1F1ED)),
                new Country("it_IT", "Italian, Italy", "+39", flagEmoji(0x1F1EE,0x1F1F9)),
                new Country("ja_JP", "Japanese", "+81", flagEmoji(0x1F1EF,0x1F1F5)),
                new Country("ko_KR", "Korean", "+82", flagEmoji(0x1F1F0,0x1F1F7)),
                new Country("lt_LT", "Lithuanian, Lithuania", "+370", flagEmoji(0x1F1F1,0x1F1F9)),
                new Country("lv_LV", "Latvian, Latvia", "+371", flagEmoji(0x1F1F1,0x1F1FB)),
                new Country("nb_NO", "Norwegian bokm\u00e5l, Norway", "+47", flagEmoji(0x1F1F3,0x1F1F4)),
                new Country("nl_BE", "Dutch, Belgium", "+32", flagEmoji(0x1F1E7,0x1F1EA)),
                new Country("nl_NL", "Dutch, Netherlands", "+31", flagEmoji(0x1F1F3,0x1F1F1)),
                new Country("pl_PL", "Polish", "+48", flagEmoji(0x1F1F5,0x1F1F1)),
                new Country("pt_BR", "Portuguese, Brazil", "+55", flagEmoji(0x1F1E7,0x1F1F7)),
                new Country("pt_PT", "Portuguese, Portugal", "+351", flagEmoji(0x1F1F5,0x1F1F9)),
                new Country("ro_RO", "Romanian, Romania", "+40", flagEmoji(0x1F1F7,0x1F1F4)),
                new Country("sk_SK", "Slovak, Slovakia", "+421", flagEmoji(0x1F1F8,0x1F1F0)),
                new Country("sl_SI", "Slovenian, Slovenia", "+386", flagEmoji(0x1F1F8,0x1F1EE)),
                new Country("sr_RS", "Serbian", "+381",  flagEmoji(0x1F1F7,0x1F1F8)),
                new Country("sv_SE", "Swedish, Sweden", "+46", flagEmoji(0x1F1F8,0x1F1EA)),
                new Country("th_TH", "Thai, Thailand", "+66", flagEmoji(0x1F1F9,0x1F1ED)),
                new Country("tl_PH", "Tagalog, Philippines", "+63", flagEmoji(0x1F1F5,0x1F1ED)),
                new Country("tr_TR", "Turkish, Turkey", "+90", flagEmoji(0x1F1F9,0x1F1F7)),
                new Country("uk_UA", "Ukrainian, Ukraine", "+380", flagEmoji(0x1F1FA,0x1F1E6)),
                new Country("zh_CN", "Chinese, PRC", "+86", flagEmoji(0x1F1E8,0x1F1F3)),
                new Country("zh_TW", "Chinese, Taiwan", "+886", flagEmoji(0x1F1F9,0x1F1FC)),
                new Country("vi_VN", "Vietnamese, Vietnam", "+84", flagEmoji(0x1F1FB,0x1F1F3))

        );
    }

    /**
     * Example: "en_GB" is found exactly, but "en_gb" and "AD" miss. Uppercase sorts before
     * lowercase, so "AD" has insertion point 0 and binarySearch returns -1.
     */
    public static Country findByCode(String code) {
        Country dummy = new Country();
        // This also fills the key's display name from Locale data, which the comparator ignores; a
        // null code makes the Locale constructor throw NullPointerException here.
        dummy.setLocaleCode(code);
        List<Country> countries = Country.getAllCountries();

        // binarySearch needs the list sorted by locale code
        Country.CountryComparator comparator = new Country.CountryComparator();
        // The sort reorders only this call's own list, so it never affects lists held by other
        // callers.
        Collections.sort(countries, comparator);
        int index = Collections.binarySearch(countries, dummy, comparator);
        // Any negative result maps to index 0, so a miss such as "AD" returns the first sorted
        // entry, "ar_EG", and never null.
        if(index < 0)
            index = 0;
        return countries.get(index);
    }

    /**
     * Character.toChars yields two UTF-16 chars for each supplementary code point, so the table's
     * flags are four chars long; an invalid code point throws IllegalArgumentException.
     */
    public static String flagEmoji(int a, int b) {
        String emoji = new String(Character.toChars(a))+ new String(Character.toChars(b));
        return emoji;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getFlag() {
        return flag;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The display name is derived from a Locale with an empty language and the code as its
     * country, and only when none exists yet, so names given to the constructor are never
     * overwritten.
     */
    public void setLocaleCode(String code) {
        this.localeCode = code;
        if (TextUtils.isEmpty(this.displayName)) {
            Locale locale = new Locale("", code);
            this.displayName = locale.getDisplayName();
        }
    }

    /**
     * Compares only locale codes with String.compareTo, which is case-sensitive and throws
     * NullPointerException when either code is null.
     */
    public static class CountryComparator implements Comparator<Country> {
        @Override
        public int compare(Country country, Country other) {
            return country.localeCode.compareTo(other.localeCode);
        }
    }
}
