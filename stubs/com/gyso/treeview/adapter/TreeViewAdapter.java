// Stand-in for the GysoTreeView library (not served here): the adapter base, which holds the tree
// model and makes one view per node.
package com.gyso.treeview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.gyso.treeview.GysoTreeView;
import com.gyso.treeview.q.d_2;
import com.gyso.treeview.q.e_2;

public abstract class TreeViewAdapter<T> {
    private e_2<T> treeModel;
    private GysoTreeView treeView;

    /** Gives the adapter its model; the tree view it serves shows it. */
    public void setTreeModel(e_2<T> treeModel) {
        this.treeModel = treeModel;
        if (treeView != null) {
            treeView.refresh();
        }
    }

    public e_2<T> getTreeModel() {
        return treeModel;
    }

    public void attach(GysoTreeView treeView) {
        this.treeView = treeView;
    }

    /** A view showing the node, not yet added to the parent. */
    public abstract View onCreateNodeView(ViewGroup parent, d_2<T> node);
}
