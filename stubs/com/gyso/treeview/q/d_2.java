// Stand-in for the GysoTreeView library (not served here), under the shrunk name the screens use:
// a tree node holding a value, its parent and its children.
package com.gyso.treeview.q;

import java.util.ArrayList;
import java.util.List;

public class d_2<T> {
    private final T value;
    private d_2<T> parent;
    private final List<d_2<T>> children = new ArrayList<>();

    public d_2(T value) {
        this.value = value;
    }

    /** The node's value. */
    public T e() {
        return value;
    }

    /** The parent node, null for the root. */
    public d_2<T> d() {
        return parent;
    }

    public List<d_2<T>> getChildren() {
        return children;
    }

    void addChild(d_2<T> child) {
        child.parent = this;
        children.add(child);
    }

    /** Detaches this node from its parent. */
    public void detach() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
    }

    @Override
    public String toString() {
        return "NodeModel{value=" + value + "}";
    }
}
