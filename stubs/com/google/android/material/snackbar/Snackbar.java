// Stand-in for Material's Snackbar (served only as an AAR): shows its text as a Toast from the view's
// context.
package com.google.android.material.snackbar;

import android.view.View;
import android.widget.Toast;

public class Snackbar {
    private final Toast toast;

    private Snackbar(Toast toast) {
        this.toast = toast;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        return new Snackbar(Toast.makeText(view.getContext(), text, length));
    }

    public void show() {
        toast.show();
    }
}
