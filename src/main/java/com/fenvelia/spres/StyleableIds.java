package com.fenvelia.spres;

import com.robin.cemic.R;

/**
 * Attribute arrays for obtainStyledAttributes. singleAttr holds the locale code a CountryView
 * starts with (res/values/attrs.xml).
 */
public class StyleableIds {
    public static final int[] singleAttr = {R.attr.localeCode};
}
