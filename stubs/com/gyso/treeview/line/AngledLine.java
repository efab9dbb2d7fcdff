// Stand-in for the GysoTreeView library (not served here): an angled connector, down from the
// parent, across, and down into the child.
package com.gyso.treeview.line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class AngledLine extends BaseLine {
    @Override
    public void draw(Canvas canvas, View parent, View child, Paint paint) {
        float startX = parent.getX() + parent.getWidth() * parent.getScaleX() / 2f;
        float startY = parent.getY() + parent.getHeight() * parent.getScaleY();
        float endX = child.getX() + child.getWidth() * child.getScaleX() / 2f;
        float endY = child.getY();
        float middleY = (startY + endY) / 2f;
        canvas.drawLine(startX, startY, startX, middleY, paint);
        canvas.drawLine(startX, middleY, endX, middleY, paint);
        canvas.drawLine(endX, middleY, endX, endY, paint);
    }
}
