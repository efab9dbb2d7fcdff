/*
 * Builds its content in onCreate as a vertical stack of rows, each holding four square views, one
 * per COLORS entry, filled with that colour and outlined dark grey. Tapping a swatch dismisses the
 * dialog and passes its colour to the listener.
 */
package com.fenvelia.spres.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A grid of opaque colour swatches. A tap hands that colour to the listener once and closes the
 * dialog; the swatch of the initial colour has a frame.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorPickerListener {
        void onColorSelected(int color);
    }

    static final int[] COLORS = {
            Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
            Color.RED, 0xFFFF8800, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, 0xFF8800FF, Color.MAGENTA
    };
    private static final int COLUMNS = 4;

    private final int initialColor;
    private final ColorPickerListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorPickerListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a colour");
        // 56 dp in pixels: at density 2 each swatch is 112 px square.
        int size = Math.round(56 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // A new row starts at every index that is a multiple of COLUMNS, so the twelve colours
        // give three rows of four; row is assigned at i == 0 before its first use.
        for (int i = 0; i < COLORS.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            final int color = COLORS[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // Only an exact int match with initialColor, alpha included, gets the thick frame
            // (size / 8, 14 px at density 2); all other swatches get 2 px, and a colour not in
            // COLORS frames none.
            swatch.setStroke(color == initialColor ? size / 8 : 2, Color.DKGRAY);
            View view = new View(getContext());
            view.setBackground(swatch);
            view.setOnClickListener(v -> {
                // The dialog is already dismissing when the listener runs.
                dismiss();
                listener.onColorSelected(color);
            });
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(grid);
    }
}
