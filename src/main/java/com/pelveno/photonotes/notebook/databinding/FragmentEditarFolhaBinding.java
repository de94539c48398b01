/*
 * Holds typed references to the views of R.layout.fragment_editar_folha: two EditTexts, a
 * TextView, several buttons, two FloatingActionButtons, an ImageView, a ProgressBar and the app
 * bar pieces. inflate inflates the layout without attaching it, adds it to parent on request, and
 * passes the root to bind, the only caller of the private constructor. bind finds 14 children by
 * id, reuses the root as clCriarFolha, and throws a NullPointerException naming the first absent
 * id.
 */
package com.pelveno.photonotes.notebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.pelveno.photonotes.notebook.R;

public final class FragmentEditarFolhaBinding implements ViewBinding {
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

  /**
   * This is not a separate child: bind assigns rootView here, so this field and getRoot return the
   * same CoordinatorLayout.
   */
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
  public final ImageView imgThumb;

  @NonNull
  public final ProgressBar progressBarEditar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDate;

  /**
   * Private, so only bind calls it; the constructor stores its arguments without checking them.
   */
  private FragmentEditarFolhaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout LinearLayout02, @NonNull AppBarLayout appbar,
      @NonNull MaterialButton btnAdicionarFolha, @NonNull MaterialButton btnCancelar,
      @NonNull CoordinatorLayout clCriarFolha, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull Button dateChooser, @NonNull EditText edtxtTags,
      @NonNull EditText edtxtTituloFolha, @NonNull FloatingActionButton fabCam,
      @NonNull FloatingActionButton fabGal, @NonNull ImageView imgThumb,
      @NonNull ProgressBar progressBarEditar, @NonNull Toolbar toolbar, @NonNull TextView txtDate) {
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
    this.progressBarEditar = progressBarEditar;
    this.toolbar = toolbar;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditarFolhaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditarFolhaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the CoordinatorLayout root itself, which bind
    // casts. The parent only supplies layout parameters, and attaching is done by addView.
    View root = inflater.inflate(R.layout.fragment_editar_folha, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is written to id before its search, and the first null breaks out of the block so that
   * the error names that id.
   */
  @NonNull
  public static FragmentEditarFolhaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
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

      // clCriarFolha is not looked up: it is rootView itself cast to CoordinatorLayout, and id is
      // not updated for it. The cast sits between the btn_cancelar and collapsing_toolbar lookups,
      // so a root of another type throws ClassCastException before collapsing_toolbar and later
      // ids are checked. A missing view among the first four ids is still reported by name.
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

      id = R.id.img_thumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.progressBarEditar;
      ProgressBar progressBarEditar = ViewBindings.findChildViewById(rootView, id);
      if (progressBarEditar == null) {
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

      // rootView is cast a second time here for the root field; this succeeds whenever the cast
      // above did.
      return new FragmentEditarFolhaBinding((CoordinatorLayout) rootView, LinearLayout02, appbar,
          btnAdicionarFolha, btnCancelar, clCriarFolha, collapsingToolbar, dateChooser, edtxtTags,
          edtxtTituloFolha, fabCam, fabGal, imgThumb, progressBarEditar, toolbar, txtDate);
    }
    // Example: a layout lacking fab_cam passes the first nine steps, counting the root cast, and
    // leaves id at R.id.fab_cam, so that name is reported; fab_gal and later views are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
