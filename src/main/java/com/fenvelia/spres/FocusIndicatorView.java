package com.fenvelia.spres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.robin.cemic.R;

public class FocusIndicatorView extends View {

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setDrawable(int drawableResourceId) {
        // Set the drawable resource using its ID
        setBackgroundResource(drawableResourceId);
    }

    /**
     * Replaces any current background with the focus indicator drawable. Repeated calls set the
     * same resource again.
     */
    public void showFocusIndicator() {
        // Use the focus indicator drawable as the background
        int focusIndicatorDrawable = R.drawable.focus_indicator;
        setDrawable(focusIndicatorDrawable);
    }
}
