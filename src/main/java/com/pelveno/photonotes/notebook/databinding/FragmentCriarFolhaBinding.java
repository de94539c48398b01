/*
 * Binds the fragment_criar_folha layout the same way: inflate produces the root, bind looks up
 * each required child by id in a fixed order, and the private constructor stores the found views
 * in public final fields. The root itself is exposed twice, through getRoot and through
 * clCriarFolha, and both come from the view passed to bind. Any absent id ends binding with an
 * exception naming that id.
 */
package com.pelveno.photonotes.notebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelveno.photonotes.components.DynamicImageView;
import com.pelveno.photonotes.notebook.R;

public final class FragmentCriarFolhaBinding implements ViewBinding {
  /**
   * rootView and clCriarFolha refer to the same CoordinatorLayout object, so a change made through
   * one is seen through the other.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout02;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnAdicionarFolha;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final CoordinatorLayout clCriarFolha;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Button dateChooser;

  @NonNull
  public final EditText edtxtTags;

  @NonNull
  public final EditText edtxtTituloFolha;

  @NonNull
  public final FloatingActionButton fabCam;

  @NonNull
  public final FloatingActionButton fabGal;

  @NonNull
  public final DynamicImageView imgThumb;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDate;

  /**
   * Private and reached only from bind, which passes the root cast to CoordinatorLayout as both
   * rootView and clCriarFolha.
   */
  private FragmentCriarFolhaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout LinearLayout02, @NonNull AppBarLayout appbar,
      @NonNull MaterialButton btnAdicionarFolha, @NonNull MaterialButton btnCancelar,
      @NonNull CoordinatorLayout clCriarFolha, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull Button dateChooser, @NonNull EditText edtxtTags, @NonNull EditText edtxtTituloFolha,
      @NonNull FloatingActionButton fabCam, @NonNull FloatingActionButton fabGal,
      @NonNull DynamicImageView imgThumb, @NonNull Toolbar toolbar, @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.LinearLayout02 = LinearLayout02;
    this.appbar = appbar;
    this.btnAdicionarFolha = btnAdicionarFolha;
    this.btnCancelar = btnCancelar;
    this.clCriarFolha = clCriarFolha;
    this.collapsingToolbar = collapsingToolbar;
    this.dateChooser = dateChooser;
    this.edtxtTags = edtxtTags;
    this.edtxtTituloFolha = edtxtTituloFolha;
    this.fabCam = fabCam;
    this.fabGal = fabGal;
    this.imgThumb = imgThumb;
    this.toolbar = toolbar;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root unattached and its layout parameters unresolved
   * against any container.
   */
  @NonNull
  public static FragmentCriarFolhaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCriarFolhaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root, which bind needs. Attaching
    // is done by hand afterwards, and a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_criar_folha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a tree inflated from this layout whose root is a CoordinatorLayout. The first missing
   * child or wrong root type ends binding with an exception.
   */
  @NonNull
  public static FragmentCriarFolhaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.LinearLayout02;
      LinearLayout LinearLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout02 == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_adicionar_folha;
      MaterialButton btnAdicionarFolha = ViewBindings.findChildViewById(rootView, id);
      if (btnAdicionarFolha == null) {
        break missingId;
      }

      id = R.id.btn_cancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for, because findChildViewById looks only
      // at descendants and could never match the root's own id. A root that is not a
      // CoordinatorLayout throws ClassCastException here, after the first four lookups have
      // already passed.
      CoordinatorLayout clCriarFolha = (CoordinatorLayout) rootView;

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.date_chooser;
      Button dateChooser = ViewBindings.findChildViewById(rootView, id);
      if (dateChooser == null) {
        break missingId;
      }

      id = R.id.edtxt_tags;
      EditText edtxtTags = ViewBindings.findChildViewById(rootView, id);
      if (edtxtTags == null) {
        break missingId;
      }

      id = R.id.edtxt_titulo_folha;
      EditText edtxtTituloFolha = ViewBindings.findChildViewById(rootView, id);
      if (edtxtTituloFolha == null) {
        break missingId;
      }

      id = R.id.fab_cam;
      FloatingActionButton fabCam = ViewBindings.findChildViewById(rootView, id);
      if (fabCam == null) {
        break missingId;
      }

      id = R.id.fab_gal;
      FloatingActionButton fabGal = ViewBindings.findChildViewById(rootView, id);
      if (fabGal == null) {
        break missingId;
      }

      // The result is assigned to a DynamicImageView local, so a view under img_thumb of another
      // class throws ClassCastException here rather than taking the null break.
      id = R.id.img_thumb;
      DynamicImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      // This second cast cannot fail at this point, since the same cast already succeeded for
      // clCriarFolha.
      return new FragmentCriarFolhaBinding((CoordinatorLayout) rootView, LinearLayout02, appbar,
          btnAdicionarFolha, btnCancelar, clCriarFolha, collapsingToolbar, dateChooser, edtxtTags,
          edtxtTituloFolha, fabCam, fabGal, imgThumb, toolbar, txtDate);
    }
    // Resolves the last id tried into its package:type/entry name for the message; an id unknown
    // to the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
