// Stand-in for the GysoTreeView library (not served here): the adapter base, which holds the tree
// model and makes one view per node.
package com.gyso.treeview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.gyso.treeview.GysoTreeView;
import com.gyso.treeview.model.NodeModel;
import com.gyso.treeview.model.TreeModel;

public abstract class TreeViewAdapter<T> {
    private TreeModel<T> treeModel;
    private GysoTreeView treeView;

    /** Gives the adapter its model; the tree view it serves shows it. */
    public void setTreeModel(TreeModel<T> treeModel) {
        this.treeModel = treeModel;
        if (treeView != null) {
            treeView.refresh();
        }
    }

    public TreeModel<T> getTreeModel() {
        return treeModel;
    }

    public void attach(GysoTreeView treeView) {
        this.treeView = treeView;
    }

    /** A view showing the node, not yet added to the parent. */
    public abstract View onCreateNodeView(ViewGroup parent, NodeModel<T> node);
}
