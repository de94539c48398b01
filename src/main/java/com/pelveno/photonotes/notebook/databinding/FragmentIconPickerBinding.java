/*
 * Binds R.layout.fragment_icon_picker, whose RelativeLayout root must contain an AppBarLayout, a
 * RecyclerView and a Toolbar with the ids looked up in bind. inflate inflates the layout without
 * attaching it, optionally adds it to parent, and then delegates to bind. bind checks the three
 * ids in order and throws a NullPointerException with the resource name of the first absent one.
 */
package com.pelveno.photonotes.notebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pelveno.photonotes.notebook.R;

public final class FragmentIconPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * Exposed as a plain RecyclerView; no adapter or layout manager is set here, so whoever uses the
   * binding has to configure it.
   */
  @NonNull
  public final RecyclerView recViewImgPicker;

  @NonNull
  public final Toolbar toolbar;

  private FragmentIconPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull RecyclerView recViewImgPicker,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.recViewImgPicker = recViewImgPicker;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIconPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIconPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_icon_picker, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIconPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.rec_view_img_picker;
      RecyclerView recViewImgPicker = ViewBindings.findChildViewById(rootView, id);
      if (recViewImgPicker == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens after the three lookups, so a root that is not a RelativeLayout but
      // contains all three views fails with ClassCastException rather than the missing-view
      // message.
      return new FragmentIconPickerBinding((RelativeLayout) rootView, appbarlayout,
          recViewImgPicker, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
