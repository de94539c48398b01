/*
 * Holds typed references to the views of activity_localbackup. inflate creates the layout,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each required child by
 * id and builds the holder only when all five are found. The first id not found stops the lookups
 * and becomes the message of a NullPointerException, so a layout change that drops or renames one
 * of these ids fails at binding rather than later, when the view is used.
 */
package com.pelveno.photonotes.notebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pelveno.photonotes.notebook.R;

/**
 * Binding for activity_localbackup: a LinearLayout root holding the toolbar and the four backup and
 * restore buttons.
 */
public final class ActivityLocalbackupBinding implements ViewBinding {
  /**
   * The layout's root, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton backupbutton;

  @NonNull
  public final MaterialButton backupphotosbutton;

  @NonNull
  public final MaterialButton restorebutton;

  @NonNull
  public final MaterialButton restorephotosbutton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLocalbackupBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton
      backupbutton, @NonNull MaterialButton backupphotosbutton, @NonNull MaterialButton
      restorebutton, @NonNull MaterialButton restorephotosbutton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backupbutton = backupbutton;
    this.backupphotosbutton = backupphotosbutton;
    this.restorebutton = restorebutton;
    this.restorephotosbutton = restorephotosbutton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalbackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalbackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it; attaching is left to
    // the next step, which adds the view when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_localbackup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalbackupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup breaks out of this block, the code after it
    // can name the id that failed.
    missingId: {
      id = R.id.backupbutton;
      MaterialButton backupbutton = ViewBindings.findChildViewById(rootView, id);
      if (backupbutton == null) {
        break missingId;
      }

      id = R.id.backupphotosbutton;
      MaterialButton backupphotosbutton = ViewBindings.findChildViewById(rootView, id);
      if (backupphotosbutton == null) {
        break missingId;
      }

      id = R.id.restorebutton;
      MaterialButton restorebutton = ViewBindings.findChildViewById(rootView, id);
      if (restorebutton == null) {
        break missingId;
      }

      id = R.id.restorephotosbutton;
      MaterialButton restorephotosbutton = ViewBindings.findChildViewById(rootView, id);
      if (restorephotosbutton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLocalbackupBinding((LinearLayout) rootView, backupbutton,
          backupphotosbutton, restorebutton, restorephotosbutton, toolbar);
    }
    // getResourceName gives package:type/name; a missing restorebutton, for example, yields
    // com.pelveno.photonotes.notebook:id/restorebutton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
