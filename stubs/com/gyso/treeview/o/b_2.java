// Stand-in for the GysoTreeView library (not served here), under the shrunk name the screens use:
// draws the line from a parent's view to a child's view.
package com.gyso.treeview.o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public abstract class b_2 {
    public abstract void draw(Canvas canvas, View parent, View child, Paint paint);
}
