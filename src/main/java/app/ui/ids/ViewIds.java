/*
 * Holds two integer view identifiers, assigned once during class initialization.
 */
package app.ui.ids;

// ID references for views.
public final class ViewIds {
    public static final int superview;
    public static final int subview;

    static {
        superview = 2131427330;
        subview = 2131427343;
    }
}
