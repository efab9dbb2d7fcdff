// Stand-in for the GysoTreeView library (not served here), under the shrunk name the screens use:
// the editor that changes the shown tree.
package com.gyso.treeview;

import com.gyso.treeview.q.d_2;

public class k {
    private final GysoTreeView treeView;

    k(GysoTreeView treeView) {
        this.treeView = treeView;
    }

    /** Adds the children under the parent and shows them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(d_2<?> parent, d_2<?>... children) {
        treeView.getAdapter().getTreeModel().a((d_2) parent, (d_2[]) children);
        treeView.refresh();
    }

    /** Centres the tree and fits it in the view. */
    public void b() {
        treeView.fitToCenter();
    }

    /** Removes the node, with whatever hangs below it. */
    public void d(d_2<?> node) {
        node.detach();
        treeView.refresh();
    }

    /** Turns moving nodes by dragging on or off. */
    public void e(boolean enabled) {
        treeView.setDragEnabled(enabled);
    }
}
