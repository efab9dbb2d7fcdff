// Stand-in for the GysoTreeView library (not served here): the vertical tree, the root on top and
// each generation in a centred row below its parents.
package com.gyso.treeview.layout;

import android.content.Context;
import android.view.View;

import com.gyso.treeview.line.BaseLine;
import com.gyso.treeview.model.NodeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VerticalTreeLayoutManager extends TreeLayoutManager {
    private final int parentToChild;
    private final int peerToPeer;

    /** The spaces are in dp. */
    public VerticalTreeLayoutManager(Context context, int spaceParentToChild, int spacePeerToPeer, BaseLine line) {
        super(line);
        float density = context.getResources().getDisplayMetrics().density;
        parentToChild = Math.round(spaceParentToChild * density);
        peerToPeer = Math.round(spacePeerToPeer * density);
    }

    @Override
    public void layout(NodeModel<?> root, Map<NodeModel<?>, View> views, int width) {
        List<NodeModel<?>> row = new ArrayList<>();
        row.add(root);
        int top = peerToPeer;
        while (!row.isEmpty()) {
            int rowWidth = -peerToPeer;
            int rowHeight = 0;
            for (NodeModel<?> node : row) {
                View view = views.get(node);
                rowWidth += view.getMeasuredWidth() + peerToPeer;
                rowHeight = Math.max(rowHeight, view.getMeasuredHeight());
            }
            int left = (width - rowWidth) / 2;
            List<NodeModel<?>> next = new ArrayList<>();
            for (NodeModel<?> node : row) {
                View view = views.get(node);
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                left += view.getMeasuredWidth() + peerToPeer;
                next.addAll(node.getChildNodes());
            }
            top += rowHeight + parentToChild;
            row = next;
        }
    }
}
