// Stand-in for the GysoTreeView library (not served here): a tree node holding a value, its parent
// and its children.
package com.gyso.treeview.model;

import java.util.ArrayList;
import java.util.List;

public class NodeModel<T> {
    private final T value;
    private NodeModel<T> parent;
    private final List<NodeModel<T>> children = new ArrayList<>();

    public NodeModel(T value) {
        this.value = value;
    }

    /** The node's value. */
    public T getValue() {
        return value;
    }

    /** The parent node, null for the root. */
    public NodeModel<T> getParentNode() {
        return parent;
    }

    public List<NodeModel<T>> getChildNodes() {
        return children;
    }

    void addChild(NodeModel<T> child) {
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
