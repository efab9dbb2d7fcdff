// Stand-in for the GysoTreeView library (not served here), under the shrunk name the screens use:
// the vertical tree, the root on top and each generation in a centred row below its parents.
package com.gyso.treeview.n;

import android.content.Context;
import android.view.View;

import com.gyso.treeview.o.b_2;
import com.gyso.treeview.q.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class g extends f {
    private final int parentToChild;
    private final int peerToPeer;

    /** The spaces are in dp. */
    public g(Context context, int spaceParentToChild, int spacePeerToPeer, b_2 line) {
        super(line);
        float density = context.getResources().getDisplayMetrics().density;
        parentToChild = Math.round(spaceParentToChild * density);
        peerToPeer = Math.round(spacePeerToPeer * density);
    }

    @Override
    public void layout(d_2<?> root, Map<d_2<?>, View> views, int width) {
        List<d_2<?>> row = new ArrayList<>();
        row.add(root);
        int top = peerToPeer;
        while (!row.isEmpty()) {
            int rowWidth = -peerToPeer;
            int rowHeight = 0;
            for (d_2<?> node : row) {
                View view = views.get(node);
                rowWidth += view.getMeasuredWidth() + peerToPeer;
                rowHeight = Math.max(rowHeight, view.getMeasuredHeight());
            }
            int left = (width - rowWidth) / 2;
            List<d_2<?>> next = new ArrayList<>();
            for (d_2<?> node : row) {
                View view = views.get(node);
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                left += view.getMeasuredWidth() + peerToPeer;
                next.addAll(node.getChildren());
            }
            top += rowHeight + parentToChild;
            row = next;
        }
    }
}
