/*
 * Builds one view per tree node from the node base layout, showing the member's name and photo,
 * and passes photo taps, with the tapped node, to a listener set from outside.
 */
package com.fenvelia.spres.tree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelia.spres.databinding.NodeBaseLayoutBinding;
import com.gyso.treeview.adapter.TreeViewAdapter;
import com.gyso.treeview.model.NodeModel;
import com.robin.cemic.R;

/**
 * Shows each member as its photo above its name. A tap on the photo goes to the item click
 * listener.
 */
public class NodeAdapter extends TreeViewAdapter<MemberNode> {

    public interface OnItemClickListener {
        void onItemClick(View view, NodeModel<MemberNode> node);
    }

    /**
     * Read when a tap happens, so a listener set after the views exist still gets taps; with none
     * set, taps are ignored.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateNodeView(ViewGroup parent, NodeModel<MemberNode> node) {
        View root = NodeBaseLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
        ((TextView) root.findViewById(R.id.name)).setText(node.getValue().name);
        ImageView portrait = root.findViewById(R.id.portrait);
        // The photo is loaded straight from the member's Uri on the UI thread when the node view
        // is made.
        portrait.setImageURI(node.getValue().imageUri);
        portrait.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, node);
            }
        });
        return root;
    }
}
