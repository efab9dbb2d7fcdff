// Stand-in for the GysoTreeView library (not served here): what the tree view reports while it is
// scaled or a dragged node hits another.
package com.gyso.treeview.listener;

import android.view.View;

import com.gyso.treeview.model.NodeModel;

public interface TreeViewControlListener {
    /** state 1 at the largest scale, -1 at the smallest, else 0; percent is the scale. */
    void onScaling(int state, int percent);

    void onDragMoveNodesHit(NodeModel<?> dragging, NodeModel<?> hitting, View draggingView, View hittingView);
}
