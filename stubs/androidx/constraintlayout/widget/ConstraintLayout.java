// Stand-in for androidx.constraintlayout's ConstraintLayout (served only as an AAR): a LinearLayout,
// since the layouts that use it stack their children.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConstraintLayout extends LinearLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
