/*
 * Hands out one of eight fixed colours, chosen at random from one shared Random; every entry has
 * full alpha, so none is see-through.
 */
package com.fenvelia.spres.simulation;

import android.graphics.Color;

import java.util.Random;

/**
 * Bright, opaque colours that show on the black sky.
 */
public class ColorPicker {

    private static final int[] COLORS = {
            Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE,
            0xFFFF8800
    };
    private static final Random random = new Random();

    public static int randomColor() {
        // nextInt(COLORS.length) gives 0 to 7, so every colour is equally likely.
        return COLORS[random.nextInt(COLORS.length)];
    }
}
