// Stand-in for the GysoTreeView library (not served here), under the shrunk name the screens use:
// the tree model, from its root.
package com.gyso.treeview.q;

public class e_2<T> {
    private final d_2<T> root;

    public e_2(d_2<T> root) {
        this.root = root;
    }

    public d_2<T> getRoot() {
        return root;
    }

    /** Adds the children under the parent. */
    @SafeVarargs
    public final void a(d_2<T> parent, d_2<T>... children) {
        for (d_2<T> child : children) {
            parent.addChild(child);
        }
    }
}
