// Stand-in for the GysoTreeView library (not served here): draws the line from a parent's view to a
// child's view.
package com.gyso.treeview.line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public abstract class BaseLine {
    public abstract void draw(Canvas canvas, View parent, View child, Paint paint);
}
