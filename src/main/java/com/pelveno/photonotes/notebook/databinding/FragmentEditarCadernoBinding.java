/*
 * Holds typed references to the views of R.layout.fragment_editar_caderno so callers reach them
 * without repeated id lookups. inflate inflates the layout, optionally adds it to a parent, and
 * hands the root to bind, which is the only caller of the private constructor. bind looks up 23
 * child views by id, throws a NullPointerException naming the first id it cannot find, and casts
 * the root to RelativeLayout. Every field is final and set once, so an instance never changes
 * after it is created.
 */
package com.pelveno.photonotes.notebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.pelveno.photonotes.notebook.R;

public final class FragmentEditarCadernoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout02;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final MaterialButton btnEditarCaderno;

  @NonNull
  public final ImageButton btnImgPicker;

  @NonNull
  public final EditText edtxtDescricao;

  @NonNull
  public final EditText edtxtTitulo;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * bind finds this field and each of the ten other MaterialRadioButton fields by its own id. The
   * RadioGroup rdCor is a separate lookup, so nothing in this class ties a button to the group.
   */
  @NonNull
  public final MaterialRadioButton rdAlizarin;

  @NonNull
  public final MaterialRadioButton rdAmethyst;

  @NonNull
  public final MaterialRadioButton rdBlack;

  @NonNull
  public final MaterialRadioButton rdCarrot;

  @NonNull
  public final MaterialRadioButton rdConcrete;

  @NonNull
  public final RadioGroup rdCor;

  @NonNull
  public final MaterialRadioButton rdEmerald;

  @NonNull
  public final MaterialRadioButton rdPeterRiver;

  @NonNull
  public final MaterialRadioButton rdPink;

  @NonNull
  public final MaterialRadioButton rdSunFlower;

  @NonNull
  public final MaterialRadioButton rdTurquoise;

  @NonNull
  public final MaterialRadioButton rdWetAsphalt;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtCor;

  /**
   * Private, so instances come only from bind, which passes views it has already null-checked. The
   * constructor itself checks nothing and only stores each argument.
   */
  private FragmentEditarCadernoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayout02, @NonNull AppBarLayout appbarlayout,
      @NonNull MaterialButton btnCancelar, @NonNull MaterialButton btnEditarCaderno,
      @NonNull ImageButton btnImgPicker, @NonNull EditText edtxtDescricao,
      @NonNull EditText edtxtTitulo, @NonNull LinearLayout linearLayout,
      @NonNull MaterialRadioButton rdAlizarin, @NonNull MaterialRadioButton rdAmethyst,
      @NonNull MaterialRadioButton rdBlack, @NonNull MaterialRadioButton rdCarrot,
      @NonNull MaterialRadioButton rdConcrete, @NonNull RadioGroup rdCor,
      @NonNull MaterialRadioButton rdEmerald, @NonNull MaterialRadioButton rdPeterRiver,
      @NonNull MaterialRadioButton rdPink, @NonNull MaterialRadioButton rdSunFlower,
      @NonNull MaterialRadioButton rdTurquoise, @NonNull MaterialRadioButton rdWetAsphalt,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar, @NonNull TextView txtCor) {
    this.rootView = rootView;
    this.LinearLayout02 = LinearLayout02;
    this.appbarlayout = appbarlayout;
    this.btnCancelar = btnCancelar;
    this.btnEditarCaderno = btnEditarCaderno;
    this.btnImgPicker = btnImgPicker;
    this.edtxtDescricao = edtxtDescricao;
    this.edtxtTitulo = edtxtTitulo;
    this.linearLayout = linearLayout;
    this.rdAlizarin = rdAlizarin;
    this.rdAmethyst = rdAmethyst;
    this.rdBlack = rdBlack;
    this.rdCarrot = rdCarrot;
    this.rdConcrete = rdConcrete;
    this.rdCor = rdCor;
    this.rdEmerald = rdEmerald;
    this.rdPeterRiver = rdPeterRiver;
    this.rdPink = rdPink;
    this.rdSunFlower = rdSunFlower;
    this.rdTurquoise = rdTurquoise;
    this.rdWetAsphalt = rdWetAsphalt;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.txtCor = txtCor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached to a parent nor given layout
   * parameters from one.
   */
  @NonNull
  public static FragmentEditarCadernoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditarCadernoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout parameters. attachToRoot is
    // always false, so the returned View is the layout's own root rather than the parent, and that
    // root is what bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_editar_caderno, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws while the view may already sit in parent.
    return bind(root);
  }

  /**
   * Returns a binding only if all 23 ids are found; a tree from another layout throws rather than
   * yielding null fields.
   */
  @NonNull
  public static FragmentEditarCadernoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a search returns null and breaks out of
    // this block, id still holds the id that was not found. Example: if edtxt_titulo is absent,
    // the first six lookups succeed, id becomes R.id.edtxt_titulo, and the search returns null.
    // The break then skips linearLayout and all later ids, so only edtxt_titulo is reported even
    // if others are missing too.
    missingId: {
      // findChildViewById returns null when nothing with the id is found. Its result is cast to
      // the local's declared type, so a view with this id but another class throws
      // ClassCastException instead of the message below.
      id = R.id.LinearLayout02;
      LinearLayout LinearLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout02 == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.btn_cancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btn_editar_caderno;
      MaterialButton btnEditarCaderno = ViewBindings.findChildViewById(rootView, id);
      if (btnEditarCaderno == null) {
        break missingId;
      }

      id = R.id.btn_img_picker;
      ImageButton btnImgPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnImgPicker == null) {
        break missingId;
      }

      id = R.id.edtxt_descricao;
      EditText edtxtDescricao = ViewBindings.findChildViewById(rootView, id);
      if (edtxtDescricao == null) {
        break missingId;
      }

      id = R.id.edtxt_titulo;
      EditText edtxtTitulo = ViewBindings.findChildViewById(rootView, id);
      if (edtxtTitulo == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rd_alizarin;
      MaterialRadioButton rdAlizarin = ViewBindings.findChildViewById(rootView, id);
      if (rdAlizarin == null) {
        break missingId;
      }

      id = R.id.rd_amethyst;
      MaterialRadioButton rdAmethyst = ViewBindings.findChildViewById(rootView, id);
      if (rdAmethyst == null) {
        break missingId;
      }

      id = R.id.rd_black;
      MaterialRadioButton rdBlack = ViewBindings.findChildViewById(rootView, id);
      if (rdBlack == null) {
        break missingId;
      }

      id = R.id.rd_carrot;
      MaterialRadioButton rdCarrot = ViewBindings.findChildViewById(rootView, id);
      if (rdCarrot == null) {
        break missingId;
      }

      id = R.id.rd_concrete;
      MaterialRadioButton rdConcrete = ViewBindings.findChildViewById(rootView, id);
      if (rdConcrete == null) {
        break missingId;
      }

      id = R.id.rd_cor;
      RadioGroup rdCor = ViewBindings.findChildViewById(rootView, id);
      if (rdCor == null) {
        break missingId;
      }

      id = R.id.rd_emerald;
      MaterialRadioButton rdEmerald = ViewBindings.findChildViewById(rootView, id);
      if (rdEmerald == null) {
        break missingId;
      }

      id = R.id.rd_peter_river;
      MaterialRadioButton rdPeterRiver = ViewBindings.findChildViewById(rootView, id);
      if (rdPeterRiver == null) {
        break missingId;
      }

      id = R.id.rd_pink;
      MaterialRadioButton rdPink = ViewBindings.findChildViewById(rootView, id);
      if (rdPink == null) {
        break missingId;
      }

      id = R.id.rd_sun_flower;
      MaterialRadioButton rdSunFlower = ViewBindings.findChildViewById(rootView, id);
      if (rdSunFlower == null) {
        break missingId;
      }

      id = R.id.rd_turquoise;
      MaterialRadioButton rdTurquoise = ViewBindings.findChildViewById(rootView, id);
      if (rdTurquoise == null) {
        break missingId;
      }

      id = R.id.rd_wet_asphalt;
      MaterialRadioButton rdWetAsphalt = ViewBindings.findChildViewById(rootView, id);
      if (rdWetAsphalt == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_cor;
      TextView txtCor = ViewBindings.findChildViewById(rootView, id);
      if (txtCor == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The root is cast last, so a root that is not a
      // RelativeLayout passes every lookup and then throws ClassCastException.
      return new FragmentEditarCadernoBinding((RelativeLayout) rootView, LinearLayout02,
          appbarlayout, btnCancelar, btnEditarCaderno, btnImgPicker, edtxtDescricao, edtxtTitulo,
          linearLayout, rdAlizarin, rdAmethyst, rdBlack, rdCarrot, rdConcrete, rdCor, rdEmerald,
          rdPeterRiver, rdPink, rdSunFlower, rdTurquoise, rdWetAsphalt, scrollView, toolbar,
          txtCor);
    }
    // getResourceName gives the package:type/entry form, so the message reads "Missing required
    // view with ID: <package>:id/edtxt_titulo" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // When bind is reached through inflate, this exception propagates out of inflate unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
