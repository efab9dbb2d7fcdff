// Stand-in for the GysoTreeView library (not served here): the editor that changes the shown tree.
package com.gyso.treeview;

import com.gyso.treeview.model.NodeModel;

public class TreeViewEditor {
    private final GysoTreeView treeView;

    TreeViewEditor(GysoTreeView treeView) {
        this.treeView = treeView;
    }

    /** Adds the children under the parent and shows them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addChildNodes(NodeModel<?> parent, NodeModel<?>... children) {
        treeView.getAdapter().getTreeModel().addNode((NodeModel) parent, (NodeModel[]) children);
        treeView.refresh();
    }

    /** Centres the tree and fits it in the view. */
    public void focusMidLocation() {
        treeView.fitToCenter();
    }

    /** Removes the node, with whatever hangs below it. */
    public void removeNode(NodeModel<?> node) {
        node.detach();
        treeView.refresh();
    }

    /** Turns moving nodes by dragging on or off. */
    public void requestMoveNodeByDragging(boolean enabled) {
        treeView.setDragEnabled(enabled);
    }
}
