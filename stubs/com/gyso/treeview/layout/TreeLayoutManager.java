// Stand-in for the GysoTreeView library (not served here): places the node views and names the line
// between them.
package com.gyso.treeview.layout;

import android.view.View;

import com.gyso.treeview.line.BaseLine;
import com.gyso.treeview.model.NodeModel;

import java.util.Map;

public abstract class TreeLayoutManager {
    private final BaseLine line;

    protected TreeLayoutManager(BaseLine line) {
        this.line = line;
    }

    public BaseLine getLine() {
        return line;
    }

    /** Lays out every measured node view, from the root, inside a view of the given width. */
    public abstract void layout(NodeModel<?> root, Map<NodeModel<?>, View> views, int width);
}
