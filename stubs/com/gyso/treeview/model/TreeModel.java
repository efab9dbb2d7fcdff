// Stand-in for the GysoTreeView library (not served here): the tree model, from its root.
package com.gyso.treeview.model;

public class TreeModel<T> {
    private final NodeModel<T> root;

    public TreeModel(NodeModel<T> root) {
        this.root = root;
    }

    public NodeModel<T> getRoot() {
        return root;
    }

    /** Adds the children under the parent. */
    @SafeVarargs
    public final void addNode(NodeModel<T> parent, NodeModel<T>... children) {
        for (NodeModel<T> child : children) {
            parent.addChild(child);
        }
    }
}
