/*
 * Binds the node_base_layout view tree, whose root is a ConstraintLayout. inflate builds the tree
 * and calls bind, which requires views with ids name and portrait to exist before it creates the
 * binding, and throws otherwise.
 */
package com.fenvelia.spres.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.robin.cemic.R;

public final class NodeBaseLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NodeBaseLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull ImageView portrait) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NodeBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachToRoot is false; the parent only supplies
    // LayoutParams, and attaching by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.node_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NodeBaseLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name
    int id;
    // A missing view breaks to the throw with id holding its id; name is checked before portrait.
    missingId: {
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.portrait;
      ImageView portrait = rootView.findViewById(id);
      if (portrait == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NodeBaseLayoutBinding((ConstraintLayout) rootView, name, portrait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
