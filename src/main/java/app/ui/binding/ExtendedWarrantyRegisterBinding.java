/*
 * Holds typed references to the views of a form laid out inside a NestedScrollView root: one
 * button, thirteen text labels, two spinners and nine edit-text inputs. inflate builds the view
 * tree from the layout resource and hands it to bind. bind looks up each of the 25 children by ID
 * in a fixed order and constructs the binding only when every lookup succeeds; otherwise it
 * throws, naming the ID that failed. All fields are final and set once in the private constructor,
 * so a binding keeps pointing at the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class ExtendedWarrantyRegisterBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bound from btn_extended_warranty_register. Like every public field here, it is non-null once
   * bind has returned.
   */
  @NonNull
  public final MaterialButton btnExtendedWarrantyRegister;

  @NonNull
  public final MaterialTextView lblExtendedWarrantyRegisterAbacusCode;

  @NonNull
  public final AppCompatEditText txtExtendedWarrantyRegisterAbacusCode;

  @NonNull
  public final MaterialTextView lblExtendedWarrantyRegisterAddress;

  @NonNull
  public final AppCompatEditText txtExtendedWarrantyRegisterAddress;

  @NonNull
  public final MaterialTextView lblExtendedWarrantyRegisterCity;

  @NonNull
  public final AppCompatEditText txtExtendedWarrantyRegisterCity;

  @NonNull
  public final MaterialTextView lblExtendedWarrantyRegisterCompany;

  @NonNull
  public final AppCompatEditText txtExtendedWarrantyRegisterCompany;

  /**
   * Bound from lbl_extended_warranty_register_country. Unlike the lbl-prefixed fields, its name
   * does not follow its ID.
   */
  @NonNull
  public final MaterialTextView countryLabel;

  /**
   * Bound from spn_extended_warranty_register_country, one of the two spinners. The country entry
   * has a label and this spinner but no text input.
   */
  @NonNull
  public final AppCompatSpinner countrySpinner;

  /**
   * Bound from lbl_extended_warranty_register_description, a label with no matching input.
   */
  @NonNull
  public final MaterialTextView descriptionLabel;

  /**
   * Bound from lbl_extended_warranty_register_email, while its input keeps the txt-prefixed name
   * txtExtendedWarrantyRegisterEmail.
   */
  @NonNull
  public final MaterialTextView emailLabel;

  @NonNull
  public final AppCompatEditText txtExtendedWarrantyRegisterEmail;

  /**
   * Bound from lbl_extended_warranty_register_name_first. Its input firstNameInput comes from
   * txt_extended_warranty_register_name_first.
   */
  @NonNull
  public final MaterialTextView firstNameLabel;

  @NonNull
  public final AppCompatEditText firstNameInput;

  /**
   * Bound from lbl_extended_warranty_register_name_last, paired with lastNameInput from
   * txt_extended_warranty_register_name_last.
   */
  @NonNull
  public final MaterialTextView lastNameLabel;

  @NonNull
  public final AppCompatEditText lastNameInput;

  @NonNull
  public final MaterialTextView lblExtendedWarrantyRegisterState;

  @NonNull
  public final AppCompatEditText txtExtendedWarrantyRegisterState;

  /**
   * Bound from lbl_extended_warranty_register_title, another label with no input.
   */
  @NonNull
  public final MaterialTextView titleLabel;

  @NonNull
  public final MaterialTextView userTypeLabel;

  /**
   * Bound from spn_extended_warranty_register_user_type. The label above it comes from
   * lbl_extended_warranty_register_user_type.
   */
  @NonNull
  public final AppCompatSpinner userTypeSpinner;

  @NonNull
  public final MaterialTextView lblExtendedWarrantyRegisterZipcode;

  @NonNull
  public final AppCompatEditText txtExtendedWarrantyRegisterZipcode;

  /**
   * Parameters use short names and are stored in differently named fields; for example,
   * addressLabel goes to lblExtendedWarrantyRegisterAddress and stateInput to
   * txtExtendedWarrantyRegisterState. The argument order is button, labels, spinners, then inputs,
   * matching the call in bind rather than the field declaration order, so any new view must be
   * added in the same position in both places.
   */
  private ExtendedWarrantyRegisterBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton registerButton, @NonNull MaterialTextView abacusCodeLabel,
      @NonNull MaterialTextView addressLabel, @NonNull MaterialTextView cityLabel,
      @NonNull MaterialTextView companyLabel, @NonNull MaterialTextView countryLabel,
      @NonNull MaterialTextView descriptionLabel, @NonNull MaterialTextView emailLabel,
      @NonNull MaterialTextView firstNameLabel, @NonNull MaterialTextView lastNameLabel,
      @NonNull MaterialTextView stateLabel, @NonNull MaterialTextView titleLabel,
      @NonNull MaterialTextView userTypeLabel, @NonNull MaterialTextView zipcodeLabel,
      @NonNull AppCompatSpinner countrySpinner, @NonNull AppCompatSpinner userTypeSpinner,
      @NonNull AppCompatEditText abacusCodeInput, @NonNull AppCompatEditText addressInput,
      @NonNull AppCompatEditText cityInput, @NonNull AppCompatEditText companyInput,
      @NonNull AppCompatEditText emailInput, @NonNull AppCompatEditText firstNameInput,
      @NonNull AppCompatEditText lastNameInput, @NonNull AppCompatEditText stateInput,
      @NonNull AppCompatEditText zipcodeInput) {
    this.rootView = rootView;
    this.btnExtendedWarrantyRegister = registerButton;
    this.lblExtendedWarrantyRegisterAbacusCode = abacusCodeLabel;
    this.lblExtendedWarrantyRegisterAddress = addressLabel;
    this.lblExtendedWarrantyRegisterCity = cityLabel;
    this.lblExtendedWarrantyRegisterCompany = companyLabel;
    this.countryLabel = countryLabel;
    this.descriptionLabel = descriptionLabel;
    this.emailLabel = emailLabel;
    this.firstNameLabel = firstNameLabel;
    this.lastNameLabel = lastNameLabel;
    this.lblExtendedWarrantyRegisterState = stateLabel;
    this.titleLabel = titleLabel;
    this.userTypeLabel = userTypeLabel;
    this.lblExtendedWarrantyRegisterZipcode = zipcodeLabel;
    this.countrySpinner = countrySpinner;
    this.userTypeSpinner = userTypeSpinner;
    this.txtExtendedWarrantyRegisterAbacusCode = abacusCodeInput;
    this.txtExtendedWarrantyRegisterAddress = addressInput;
    this.txtExtendedWarrantyRegisterCity = cityInput;
    this.txtExtendedWarrantyRegisterCompany = companyInput;
    this.txtExtendedWarrantyRegisterEmail = emailInput;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.txtExtendedWarrantyRegisterState = stateInput;
    this.txtExtendedWarrantyRegisterZipcode = zipcodeInput;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same object bind received, typed as NestedScrollView.
    return rootView;
  }

  @NonNull
  public static ExtendedWarrantyRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only supplies layout params. Attachment happens
    // by hand below, so bind receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_extended_warranty_register, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendedWarrantyRegisterBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A break exits this labeled block past the constructor to the throw below. At that point, id
    // holds the ID of the lookup that just returned null.
    missingId: {
      // findChildViewById searches only descendants of rootView, so the root's own ID is never
      // matched here.
      id = R.id.btn_extended_warranty_register;
      MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_abacus_code;
      MaterialTextView abacusCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (abacusCodeLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_address;
      MaterialTextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_city;
      MaterialTextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_company;
      MaterialTextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_country;
      MaterialTextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_description;
      MaterialTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_email;
      MaterialTextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_name_first;
      MaterialTextView firstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_name_last;
      MaterialTextView lastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_state;
      MaterialTextView stateLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_title;
      MaterialTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_user_type;
      MaterialTextView userTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (userTypeLabel == null) {
        break missingId;
      }

      id = R.id.lbl_extended_warranty_register_zipcode;
      MaterialTextView zipcodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (zipcodeLabel == null) {
        break missingId;
      }

      // Spinners are looked up after all thirteen labels and before the inputs. This order decides
      // which ID is reported when several are missing.
      id = R.id.spn_extended_warranty_register_country;
      AppCompatSpinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.spn_extended_warranty_register_user_type;
      AppCompatSpinner userTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (userTypeSpinner == null) {
        break missingId;
      }

      // The nine inputs come last. If only the zipcode input is absent, all 24 earlier lookups
      // succeed and id ends at R.id.txt_extended_warranty_register_zipcode.
      id = R.id.txt_extended_warranty_register_abacus_code;
      AppCompatEditText abacusCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (abacusCodeInput == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_address;
      AppCompatEditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_city;
      AppCompatEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_company;
      AppCompatEditText companyInput = ViewBindings.findChildViewById(rootView, id);
      if (companyInput == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_email;
      AppCompatEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_name_first;
      AppCompatEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_name_last;
      AppCompatEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_state;
      AppCompatEditText stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_register_zipcode;
      AppCompatEditText zipcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (zipcodeInput == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a NestedScrollView.
      return new ExtendedWarrantyRegisterBinding((NestedScrollView) rootView, registerButton,
          abacusCodeLabel, addressLabel, cityLabel, companyLabel, countryLabel, descriptionLabel,
          emailLabel, firstNameLabel, lastNameLabel, stateLabel, titleLabel, userTypeLabel,
          zipcodeLabel, countrySpinner, userTypeSpinner, abacusCodeInput, addressInput, cityInput,
          companyInput, emailInput, firstNameInput, lastNameInput, stateInput, zipcodeInput);
    }
    // getResourceName turns the failing id into its full package:type/entry name. With the spinner
    // for user type absent, for example, the message ends with
    // spn_extended_warranty_register_user_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
