// Stand-in for the GysoTreeView library (not served here), under the shrunk name the screens use:
// what the tree view reports while it is scaled or a dragged node hits another.
package com.gyso.treeview.p;

import android.view.View;

import com.gyso.treeview.q.d_2;

public interface a_2 {
    /** state 1 at the largest scale, -1 at the smallest, else 0; percent is the scale. */
    void a(int state, int percent);

    void b(d_2<?> dragging, d_2<?> hitting, View draggingView, View hittingView);
}
