/*
 * Wraps the fragment_criar_caderno layout so callers reach its views through typed public fields
 * instead of repeated id lookups. Both inflate overloads inflate the layout and hand its root to
 * bind. bind finds each required child by id in a fixed order and stops at the first one that is
 * absent. Only when every child is found does it call the private constructor, which just stores
 * the references. getRoot then returns the root view for the caller to place on screen.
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

public final class FragmentCriarCadernoBinding implements ViewBinding {
  /**
   * Holds the root of the inflated layout. bind casts the view it receives to RelativeLayout
   * rather than looking it up by id, and the field stays private behind getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * LinearLayout02 and linearLayout are separate fields bound from two ids, R.id.LinearLayout02
   * and R.id.linearLayout, so renaming either id in the layout affects only its own field.
   */
  @NonNull
  public final LinearLayout LinearLayout02;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final MaterialButton btnCriarCaderno;

  @NonNull
  public final ImageButton btnImgPicker;

  @NonNull
  public final EditText edtxtDescricao;

  @NonNull
  public final EditText edtxtTitulo;

  @NonNull
  public final LinearLayout linearLayout;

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

  /**
   * rdCor is typed as a RadioGroup, unlike the rd-prefixed MaterialRadioButton fields, so
   * RadioGroup methods such as getCheckedRadioButtonId can be called on it directly.
   */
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
   * Private, so every instance comes from bind, which has already rejected null for each argument.
   * The constructor itself only assigns fields.
   */
  private FragmentCriarCadernoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LinearLayout02, @NonNull AppBarLayout appbarlayout,
      @NonNull MaterialButton btnCancelar, @NonNull MaterialButton btnCriarCaderno,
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
    this.btnCriarCaderno = btnCriarCaderno;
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

  /**
   * Returns the RelativeLayout stored by bind, typed narrower than the View that the ViewBinding
   * interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root element's layout parameters are not resolved against any
   * container and the view is left unattached.
   */
  @NonNull
  public static FragmentCriarCadernoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; with a null parent, parent.addView throws
   * NullPointerException even though the parameter is marked Nullable.
   */
  @NonNull
  public static FragmentCriarCadernoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which is what bind needs. parent is still passed so the root gets layout parameters suited
    // to that container, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_criar_caderno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws when a required view is missing, so a layout lacking one of the ids fails here
    // rather than on first use of the field.
    return bind(root);
  }

  /**
   * Expects a view tree inflated from this layout. A tree from another layout normally fails at
   * its first absent id, and a root that is not a RelativeLayout fails with ClassCastException
   * when the binding is constructed.
   */
  @NonNull
  public static FragmentCriarCadernoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each null check breaks out of this labeled block, skipping the return and falling through to
    // the exception. findChildViewById searches only descendants of rootView, never rootView
    // itself. Example: if LinearLayout02 and appbarlayout are found but btn_cancelar is not, id
    // still holds R.id.btn_cancelar at the break, so that name is reported.
    missingId: {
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

      id = R.id.btn_criar_caderno;
      MaterialButton btnCriarCaderno = ViewBindings.findChildViewById(rootView, id);
      if (btnCriarCaderno == null) {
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

      // The root is cast only after every lookup has succeeded, so a missing child is reported
      // before a wrong root type.
      return new FragmentCriarCadernoBinding((RelativeLayout) rootView, LinearLayout02, appbarlayout,
          btnCancelar, btnCriarCaderno, btnImgPicker, edtxtDescricao, edtxtTitulo, linearLayout,
          rdAlizarin, rdAmethyst, rdBlack, rdCarrot, rdConcrete, rdCor, rdEmerald, rdPeterRiver,
          rdPink, rdSunFlower, rdTurquoise, rdWetAsphalt, scrollView, toolbar, txtCor);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
