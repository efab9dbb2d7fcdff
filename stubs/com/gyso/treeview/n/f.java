// Stand-in for the GysoTreeView library (not served here), under the shrunk name the screens use:
// places the node views and names the line between them.
package com.gyso.treeview.n;

import android.view.View;

import com.gyso.treeview.o.b_2;
import com.gyso.treeview.q.d_2;

import java.util.Map;

public abstract class f {
    private final b_2 line;

    protected f(b_2 line) {
        this.line = line;
    }

    public b_2 getLine() {
        return line;
    }

    /** Lays out every measured node view, from the root, inside a view of the given width. */
    public abstract void layout(d_2<?> root, Map<d_2<?>, View> views, int width);
}
