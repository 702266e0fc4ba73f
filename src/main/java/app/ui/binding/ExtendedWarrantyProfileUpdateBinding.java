/*
 * Binds the fragment_extended_warranty_profile_update layout, a NestedScrollView form with a
 * register button, 13 labels, 2 spinners and 9 edit texts. inflate builds the view tree without
 * attaching it, adds it to the parent by hand if asked, then hands it to bind. bind resolves all
 * 25 children in a fixed order before any instance exists. The first absent child stops the search
 * and is reported by id, so a constructed binding always holds every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ExtendedWarrantyProfileUpdateBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * Bound to btn_extended_warranty_register. Several fields here drop the long id names, so trace
   * a view back to the layout by the id used in bind, not by the field name.
   */
  public final MaterialButton registerButton;

  /**
   * The abacus code, address, city, company, state and zipcode labels are stored under short
   * names. The other label fields keep the names of their parameters.
   */
  public final MaterialTextView abacusCodeLabel;

  public final MaterialTextView addressLabel;

  public final MaterialTextView cityLabel;

  public final MaterialTextView companyLabel;

  public final MaterialTextView lblExtendedWarrantyRegisterCountry;

  public final MaterialTextView lblExtendedWarrantyRegisterDescription;

  public final MaterialTextView lblExtendedWarrantyRegisterEmail;

  public final MaterialTextView lblExtendedWarrantyRegisterNameFirst;

  public final MaterialTextView lblExtendedWarrantyRegisterNameLast;

  public final MaterialTextView stateLabel;

  /**
   * The title and description labels have no matching input view; they only show text.
   */
  public final MaterialTextView lblExtendedWarrantyRegisterTitle;

  public final MaterialTextView lblExtendedWarrantyRegisterUserType;

  public final MaterialTextView zipcodeLabel;

  /**
   * The country and user type choices come from these spinners, which is why their labels have no
   * edit text counterpart. No adapter or selection is set in this class.
   */
  public final AppCompatSpinner countrySpinner;

  public final AppCompatSpinner userTypeSpinner;

  /**
   * The edit texts pair with the address, city, company, email, name, state, zipcode and abacus
   * code labels. Each label and its input are separate fields.
   */
  public final AppCompatEditText abacusCodeInput;

  public final AppCompatEditText addressInput;

  public final AppCompatEditText cityInput;

  public final AppCompatEditText companyInput;

  public final AppCompatEditText emailInput;

  public final AppCompatEditText firstNameInput;

  public final AppCompatEditText lastNameInput;

  public final AppCompatEditText stateInput;

  public final AppCompatEditText zipcodeInput;

  /**
   * Parameters are positional: 13 share the MaterialTextView type and 9 the AppCompatEditText
   * type. Swapping two of the same type in bind's call still compiles but puts the wrong view in a
   * field. Keep this list, the assignments below and the call in bind in step.
   */
  private ExtendedWarrantyProfileUpdateBinding(NestedScrollView rootView,
      MaterialButton btnExtendedWarrantyRegister,
      MaterialTextView lblExtendedWarrantyRegisterAbacusCode,
      MaterialTextView lblExtendedWarrantyRegisterAddress,
      MaterialTextView lblExtendedWarrantyRegisterCity,
      MaterialTextView lblExtendedWarrantyRegisterCompany,
      MaterialTextView lblExtendedWarrantyRegisterCountry,
      MaterialTextView lblExtendedWarrantyRegisterDescription,
      MaterialTextView lblExtendedWarrantyRegisterEmail,
      MaterialTextView lblExtendedWarrantyRegisterNameFirst,
      MaterialTextView lblExtendedWarrantyRegisterNameLast,
      MaterialTextView lblExtendedWarrantyRegisterState,
      MaterialTextView lblExtendedWarrantyRegisterTitle,
      MaterialTextView lblExtendedWarrantyRegisterUserType,
      MaterialTextView lblExtendedWarrantyRegisterZipcode,
      AppCompatSpinner spnExtendedWarrantyRegisterCountry,
      AppCompatSpinner spnExtendedWarrantyRegisterUserType,
      AppCompatEditText txtExtendedWarrantyRegisterAbacusCode,
      AppCompatEditText txtExtendedWarrantyRegisterAddress,
      AppCompatEditText txtExtendedWarrantyRegisterCity,
      AppCompatEditText txtExtendedWarrantyRegisterCompany,
      AppCompatEditText txtExtendedWarrantyRegisterEmail,
      AppCompatEditText txtExtendedWarrantyRegisterNameFirst,
      AppCompatEditText txtExtendedWarrantyRegisterNameLast,
      AppCompatEditText txtExtendedWarrantyRegisterState,
      AppCompatEditText txtExtendedWarrantyRegisterZipcode) {
    this.rootView = rootView;
    // Parameter names follow the layout ids, while some fields use shorter names. For example,
    // lblExtendedWarrantyRegisterState is stored in stateLabel and
    // lblExtendedWarrantyRegisterZipcode in zipcodeLabel.
    this.registerButton = btnExtendedWarrantyRegister;
    this.abacusCodeLabel = lblExtendedWarrantyRegisterAbacusCode;
    this.addressLabel = lblExtendedWarrantyRegisterAddress;
    this.cityLabel = lblExtendedWarrantyRegisterCity;
    this.companyLabel = lblExtendedWarrantyRegisterCompany;
    this.lblExtendedWarrantyRegisterCountry = lblExtendedWarrantyRegisterCountry;
    this.lblExtendedWarrantyRegisterDescription = lblExtendedWarrantyRegisterDescription;
    this.lblExtendedWarrantyRegisterEmail = lblExtendedWarrantyRegisterEmail;
    this.lblExtendedWarrantyRegisterNameFirst = lblExtendedWarrantyRegisterNameFirst;
    this.lblExtendedWarrantyRegisterNameLast = lblExtendedWarrantyRegisterNameLast;
    this.stateLabel = lblExtendedWarrantyRegisterState;
    this.lblExtendedWarrantyRegisterTitle = lblExtendedWarrantyRegisterTitle;
    this.lblExtendedWarrantyRegisterUserType = lblExtendedWarrantyRegisterUserType;
    this.zipcodeLabel = lblExtendedWarrantyRegisterZipcode;
    this.countrySpinner = spnExtendedWarrantyRegisterCountry;
    this.userTypeSpinner = spnExtendedWarrantyRegisterUserType;
    this.abacusCodeInput = txtExtendedWarrantyRegisterAbacusCode;
    this.addressInput = txtExtendedWarrantyRegisterAddress;
    this.cityInput = txtExtendedWarrantyRegisterCity;
    this.companyInput = txtExtendedWarrantyRegisterCompany;
    this.emailInput = txtExtendedWarrantyRegisterEmail;
    this.firstNameInput = txtExtendedWarrantyRegisterNameFirst;
    this.lastNameInput = txtExtendedWarrantyRegisterNameLast;
    this.stateInput = txtExtendedWarrantyRegisterState;
    this.zipcodeInput = txtExtendedWarrantyRegisterZipcode;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * This layout has only the three-argument form, so a caller without a container passes null and
   * false.
   */
  public static ExtendedWarrantyProfileUpdateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the NestedScrollView root itself, which bind
    // expects. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_extended_warranty_profile_update, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before any lookup is done.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: the button, the labels, the spinners, then the edit texts. A view
   * that is found but has another class fails at its cast with ClassCastException, not through the
   * missing-id path.
   */
  public static ExtendedWarrantyProfileUpdateBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Checking stops at the first break. If both the button and a later view are absent, only
      // the button's id appears in the message.
      id = R.id.btn_extended_warranty_register;
      MaterialButton btnExtendedWarrantyRegister =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnExtendedWarrantyRegister == null) {
        break missingId;
      }

      // Each label is required even though it only displays text, so a layout variant without one
      // makes bind throw.
      id = R.id.lbl_extended_warranty_register_abacus_code;
      MaterialTextView lblExtendedWarrantyRegisterAbacusCode =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterAbacusCode == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_address;
      MaterialTextView lblExtendedWarrantyRegisterAddress =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterAddress == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_city;
      MaterialTextView lblExtendedWarrantyRegisterCity =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterCity == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_company;
      MaterialTextView lblExtendedWarrantyRegisterCompany =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterCompany == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_country;
      MaterialTextView lblExtendedWarrantyRegisterCountry =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterCountry == null) {
        break missingId;
      }

      // The description label is checked like every other label, although no input view pairs with
      // it.
      id = R.id.lbl_extended_warranty_register_description;
      MaterialTextView lblExtendedWarrantyRegisterDescription =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterDescription == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_email;
      MaterialTextView lblExtendedWarrantyRegisterEmail =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterEmail == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_name_first;
      MaterialTextView lblExtendedWarrantyRegisterNameFirst =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterNameFirst == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_name_last;
      MaterialTextView lblExtendedWarrantyRegisterNameLast =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterNameLast == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_state;
      MaterialTextView lblExtendedWarrantyRegisterState =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterState == null) {
        break missingId;
      }

      // The title label is the second label with no input counterpart; it is still required.
      id = R.id.lbl_extended_warranty_register_title;
      MaterialTextView lblExtendedWarrantyRegisterTitle =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterTitle == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_user_type;
      MaterialTextView lblExtendedWarrantyRegisterUserType =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterUserType == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_zipcode;
      MaterialTextView lblExtendedWarrantyRegisterZipcode =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblExtendedWarrantyRegisterZipcode == null) {
        break missingId;
      }

      // The spinners are looked up only after every label was found. A failure here therefore
      // means all 13 labels exist.
      id = R.id.spn_extended_warranty_register_country;
      AppCompatSpinner spnExtendedWarrantyRegisterCountry =
          (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnExtendedWarrantyRegisterCountry == null) {
        break missingId;
      }

      id = R.id.spn_extended_warranty_register_user_type;
      AppCompatSpinner spnExtendedWarrantyRegisterUserType =
          (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spnExtendedWarrantyRegisterUserType == null) {
        break missingId;
      }

      // The edit texts come last. A throw on one of them means the button, every label and both
      // spinners were already found.
      id = R.id.txt_extended_warranty_register_abacus_code;
      AppCompatEditText txtExtendedWarrantyRegisterAbacusCode =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterAbacusCode == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_address;
      AppCompatEditText txtExtendedWarrantyRegisterAddress =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterAddress == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_city;
      AppCompatEditText txtExtendedWarrantyRegisterCity =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterCity == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_company;
      AppCompatEditText txtExtendedWarrantyRegisterCompany =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterCompany == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_email;
      AppCompatEditText txtExtendedWarrantyRegisterEmail =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterEmail == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_name_first;
      AppCompatEditText txtExtendedWarrantyRegisterNameFirst =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterNameFirst == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_name_last;
      AppCompatEditText txtExtendedWarrantyRegisterNameLast =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterNameLast == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_state;
      AppCompatEditText txtExtendedWarrantyRegisterState =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterState == null) {
        break missingId;
      }

      // This is the final lookup; once it passes, control reaches the return and the throw below
      // is skipped.
      id = R.id.txt_extended_warranty_register_zipcode;
      AppCompatEditText txtExtendedWarrantyRegisterZipcode =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyRegisterZipcode == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The cast throws
      // ClassCastException if the root is not a NestedScrollView.
      return new ExtendedWarrantyProfileUpdateBinding((NestedScrollView) rootView,
          btnExtendedWarrantyRegister, lblExtendedWarrantyRegisterAbacusCode,
          lblExtendedWarrantyRegisterAddress, lblExtendedWarrantyRegisterCity,
          lblExtendedWarrantyRegisterCompany, lblExtendedWarrantyRegisterCountry,
          lblExtendedWarrantyRegisterDescription, lblExtendedWarrantyRegisterEmail,
          lblExtendedWarrantyRegisterNameFirst, lblExtendedWarrantyRegisterNameLast,
          lblExtendedWarrantyRegisterState, lblExtendedWarrantyRegisterTitle,
          lblExtendedWarrantyRegisterUserType, lblExtendedWarrantyRegisterZipcode,
          spnExtendedWarrantyRegisterCountry, spnExtendedWarrantyRegisterUserType,
          txtExtendedWarrantyRegisterAbacusCode, txtExtendedWarrantyRegisterAddress,
          txtExtendedWarrantyRegisterCity, txtExtendedWarrantyRegisterCompany,
          txtExtendedWarrantyRegisterEmail, txtExtendedWarrantyRegisterNameFirst,
          txtExtendedWarrantyRegisterNameLast, txtExtendedWarrantyRegisterState,
          txtExtendedWarrantyRegisterZipcode);
    }
    // Reached only by a break. For example, a layout lacking txt_extended_warranty_register_city
    // yields a message naming that id in package:type/name form, because id was set to it just
    // before the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
