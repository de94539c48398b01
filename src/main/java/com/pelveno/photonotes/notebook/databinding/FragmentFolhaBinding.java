/*
 * Holds the two views of R.layout.fragment_folha, a TouchImageView and a ProgressBar, under a root
 * that bind casts to RelativeLayout. It follows the same inflate-then-bind path as the other
 * bindings: bind fetches both views by id and either returns a binding or throws a
 * NullPointerException naming the id it could not find.
 */
package com.pelveno.photonotes.notebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.photonotes.components.TouchImageView;
import com.pelveno.photonotes.notebook.R;

public final class FragmentFolhaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TouchImageView, so the view with id img_foto must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TouchImageView imgFoto;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentFolhaBinding(@NonNull RelativeLayout rootView, @NonNull TouchImageView imgFoto,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.imgFoto = imgFoto;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFolhaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFolhaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_folha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFolhaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // img_foto is checked first, so when both views are missing the error names img_foto;
      // progressBar is searched only after img_foto has been found.
      id = R.id.img_foto;
      TouchImageView imgFoto = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentFolhaBinding((RelativeLayout) rootView, imgFoto, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
