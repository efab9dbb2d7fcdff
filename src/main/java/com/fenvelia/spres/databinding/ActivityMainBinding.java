/*
 * Binds the activity_main layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which finds each required view by id and passes them all to the private constructor. If
 * any required view is absent, bind throws instead of returning a partial binding, so every
 * binding it returns has all its fields set. Callers reach the views through the public final
 * fields and the whole tree through getRoot.
 */
package com.fenvelia.spres.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.gyso.treeview.GysoTreeView;
import com.robin.cemic.R;

public final class ActivityMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final TextView addNodesBt;

  @NonNull
  public final GysoTreeView baseTreeView;

  @NonNull
  public final Button buttonPhoto;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button buttonShare;

  /**
   * Looked up by R.id.drag_edit_mode_rd, an id that differs from this field's name.
   */
  @NonNull
  public final SwitchMaterial dragEditModeSwitch;

  @NonNull
  public final EditText editAnimText;

  @NonNull
  public final FrameLayout layoutInduk;

  @NonNull
  public final TextView removeNodeBt;

  @NonNull
  public final TextView scalePercent;

  @NonNull
  public final TextView textInfoRemove;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Button viewCenterBt;

  /**
   * Private, so instances come only from bind, after it has checked that every argument was found.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull TextView addNodesBt,
      @NonNull GysoTreeView baseTreeView, @NonNull Button buttonPhoto, @NonNull Button buttonSave,
      @NonNull Button buttonShare, @NonNull SwitchMaterial dragEditModeSwitch,
      @NonNull EditText editAnimText, @NonNull FrameLayout layoutInduk,
      @NonNull TextView removeNodeBt, @NonNull TextView scalePercent,
      @NonNull TextView textInfoRemove, @NonNull TextView textTimer, @NonNull TextView textTitle,
      @NonNull Button viewCenterBt) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.addNodesBt = addNodesBt;
    this.baseTreeView = baseTreeView;
    this.buttonPhoto = buttonPhoto;
    this.buttonSave = buttonSave;
    this.buttonShare = buttonShare;
    this.dragEditModeSwitch = dragEditModeSwitch;
    this.editAnimText = editAnimText;
    this.layoutInduk = layoutInduk;
    this.removeNodeBt = removeNodeBt;
    this.scalePercent = scalePercent;
    this.textInfoRemove = textInfoRemove;
    this.textTimer = textTimer;
    this.textTitle = textTitle;
    this.viewCenterBt = viewCenterBt;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams and the view is
   * not attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's root rather than
    // the parent; the parent still supplies LayoutParams, and the root is added by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name
    int id;
    // A failed lookup breaks out past the return to the throw below, with id still holding the
    // missing view's id. The lookups run in a fixed order, so when several views are missing, the
    // first one in this order is reported.
    missingId: {
      id = R.id.ad_view_container;
      // findViewById searches rootView and all its descendants, so the view may sit at any depth.
      FrameLayout adViewContainer = rootView.findViewById(id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.add_nodes_bt;
      TextView addNodesBt = rootView.findViewById(id);
      if (addNodesBt == null) {
        break missingId;
      }

      id = R.id.base_tree_view;
      GysoTreeView baseTreeView = rootView.findViewById(id);
      if (baseTreeView == null) {
        break missingId;
      }

      id = R.id.buttonPhoto;
      Button buttonPhoto = rootView.findViewById(id);
      if (buttonPhoto == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      Button buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.drag_edit_mode_rd;
      SwitchMaterial dragEditModeSwitch = rootView.findViewById(id);
      if (dragEditModeSwitch == null) {
        break missingId;
      }

      id = R.id.editAnimText;
      EditText editAnimText = rootView.findViewById(id);
      if (editAnimText == null) {
        break missingId;
      }

      id = R.id.layoutInduk;
      FrameLayout layoutInduk = rootView.findViewById(id);
      if (layoutInduk == null) {
        break missingId;
      }

      id = R.id.remove_node_bt;
      TextView removeNodeBt = rootView.findViewById(id);
      if (removeNodeBt == null) {
        break missingId;
      }

      id = R.id.scale_percent;
      TextView scalePercent = rootView.findViewById(id);
      if (scalePercent == null) {
        break missingId;
      }

      id = R.id.textInfoRemove;
      TextView textInfoRemove = rootView.findViewById(id);
      if (textInfoRemove == null) {
        break missingId;
      }

      id = R.id.textTimer;
      TextView textTimer = rootView.findViewById(id);
      if (textTimer == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_center_bt;
      Button viewCenterBt = rootView.findViewById(id);
      if (viewCenterBt == null) {
        break missingId;
      }

      // The cast is checked only at run time; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityMainBinding((LinearLayout) rootView, adViewContainer, addNodesBt,
          baseTreeView, buttonPhoto, buttonSave, buttonShare, dragEditModeSwitch, editAnimText,
          layoutInduk, removeNodeBt, scalePercent, textInfoRemove, textTimer, textTitle,
          viewCenterBt);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so nothing is returned when any lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
