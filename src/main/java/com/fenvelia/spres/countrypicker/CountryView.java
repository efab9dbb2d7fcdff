/*
 * Displays a flag and display name for a stored locale code and opens a CountryDialog when tapped.
 * The code comes from a styled attribute at inflation or from setCountry, which the dialog calls
 * on selection. getCountry resolves the stored code through Country.findByCode on every call.
 */
package com.fenvelia.spres.countrypicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvelia.spres.StyleableIds;

public class CountryView extends AppCompatTextView {

    /**
     * "AD" matches no table code, so getCountry returns the fallback first entry, "ar_EG".
     */
    String countryCode = "AD";
    private Context context;
    /**
     * The dialog is created on the first click and reused afterwards, so later clicks show the
     * same instance.
     */
    private CountryDialog dialog;
    private OnClickListener clickListener;

    public CountryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadAttributes(attrs);
    }

    private OnClickListener getCountryCodeHolderClickListener() {
        return this.clickListener;
    }

    private void loadAttributes(AttributeSet attrs) {

        // Reads attribute index 0 of StyleableIds.singleAttr. If it is unset, the "AD" default
        // stays and the text is left as it was.
        TypedArray a = this.context.obtainStyledAttributes(attrs, StyleableIds.singleAttr, 0, 0);
        if (a.getString(0) != null) {
            countryCode = a.getString(0);
            Country country = Country.findByCode(countryCode);
            setText(String.format("%s %s", country.getFlag(), country.getDisplayName()));
        }
        this.clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickable is checked at click time, so a later setClickable(false) stops the
                // dialog from opening.
                if (isClickable()) {
                    if (dialog == null)
                        dialog = new CountryDialog(CountryView.this);

                    dialog.show();
                }
            }
        };
        setOnClickListener(this.clickListener);
        a.recycle();
    }

    public Country getCountry() {
        return Country.findByCode(countryCode);
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Only a non-null code refreshes the text; after setCountry(null) the old text stays, and
     * getCountry throws inside findByCode.
     */
    public void setCountry(String code) {
        this.countryCode = code;
        TypedArray a = this.context.obtainStyledAttributes(null, StyleableIds.singleAttr, 0, 0);
        if (code != null) {
            Country country = Country.findByCode(code);
            setText(String.format("%s %s", country.getFlag(), country.getDisplayName()));
        }
        a.recycle();

    }
}
