/*
 * Wraps the inflated warranty-detail layout in one object with typed references to its twenty-six
 * child views plus the scrolling root. Callers either call inflate, which inflates the layout and
 * passes the new view to bind, or call bind directly on a view they already hold. bind looks up
 * each child by id in a fixed order and passes them to the private constructor, which stores them
 * in public final fields that never change afterwards. If any child is missing, no object is built
 * and bind throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

/**
 * Every public field points into the tree returned by getRoot(), so keeping a binding alive keeps
 * that whole view tree reachable.
 */
public final class FragmentExtendedWarrantyDetailBinding implements ViewBinding {

/**
 * This is the view passed to bind itself and is never looked up by id, so a root of the wrong type
 * is caught by the cast in bind rather than by a lookup.
 */
@NonNull
private final NestedScrollView root;

@NonNull
public final View sepExtendedWarrantyDetailApplication;

@NonNull
public final View bgGray10;

/**
 * The Barrier and Guideline fields are ConstraintLayout positioning helpers that draw nothing, yet
 * bind still requires them like any visible view.
 */
@NonNull
public final Barrier applicationBarrier;

@NonNull
public final Barrier commercialCodeBarrier;

@NonNull
public final View sepExtendedWarrantyDetailCommercialCode;

@NonNull
public final Barrier productTypeBarrier;

@NonNull
public final View sepExtendedWarrantyDetailExpirationDate;

@NonNull
public final Barrier serialNumberBarrier;

@NonNull
public final View sepExtendedWarrantyDetailSerialNumber;

@NonNull
public final MaterialButton btnCtaExtendedWarrantyExtendWarranty;

@NonNull
public final MaterialButton btnCtaExtendedWarrantyShowWarranty;

@NonNull
public final Guideline verticalGuideline50;

@NonNull
public final ShapeableImageView deviceIcon;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailApplication;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailApplicationValue;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailCommercialCode;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailCommercialCodeValue;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailExpirationDate;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailExpirationDateValue;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailProduct;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailProductType;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailProductTypeValue;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailRegistrationCode;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailRegistrationCodeValue;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailSerialNumber;

@NonNull
public final MaterialTextView lblExtendedWarrantyDetailSerialNumberValue;

/**
 * Parameters are positional and many share a type (View, Barrier, MaterialTextView), so swapping
 * two of the same type still compiles and silently wires a field to the wrong view; the order here
 * does not follow the lookup order in bind, so match arguments by name when editing.
 */
private FragmentExtendedWarrantyDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull View applicationSeparator, @NonNull View bgGray10, @NonNull Barrier applicationBarrier,
      @NonNull Barrier commercialCodeBarrier, @NonNull View commercialCodeSeparator,
      @NonNull Barrier productTypeBarrier, @NonNull View expirationDateSeparator,
      @NonNull Barrier serialNumberBarrier, @NonNull View serialNumberSeparator,
      @NonNull MaterialButton extendWarrantyButton, @NonNull MaterialButton showWarrantyButton,
      @NonNull Guideline verticalGuideline50, @NonNull ShapeableImageView deviceIcon,
      @NonNull MaterialTextView applicationLabel, @NonNull MaterialTextView applicationValueText,
      @NonNull MaterialTextView commercialCodeLabel,
      @NonNull MaterialTextView commercialCodeValueText,
      @NonNull MaterialTextView expirationDateLabel,
      @NonNull MaterialTextView expirationDateValueText, @NonNull MaterialTextView productLabel,
      @NonNull MaterialTextView productTypeLabel, @NonNull MaterialTextView productTypeValueText,
      @NonNull MaterialTextView registrationCodeLabel,
      @NonNull MaterialTextView registrationCodeValueText,
      @NonNull MaterialTextView serialNumberLabel,
      @NonNull MaterialTextView serialNumberValueText) {
    this.root = rootView;
    this.sepExtendedWarrantyDetailApplication = applicationSeparator;
    this.bgGray10 = bgGray10;
    this.applicationBarrier = applicationBarrier;
    this.commercialCodeBarrier = commercialCodeBarrier;
    this.sepExtendedWarrantyDetailCommercialCode = commercialCodeSeparator;
    this.productTypeBarrier = productTypeBarrier;
    this.sepExtendedWarrantyDetailExpirationDate = expirationDateSeparator;
    this.serialNumberBarrier = serialNumberBarrier;
    this.sepExtendedWarrantyDetailSerialNumber = serialNumberSeparator;
    this.btnCtaExtendedWarrantyExtendWarranty = extendWarrantyButton;
    this.btnCtaExtendedWarrantyShowWarranty = showWarrantyButton;
    this.verticalGuideline50 = verticalGuideline50;
    this.deviceIcon = deviceIcon;
    this.lblExtendedWarrantyDetailApplication = applicationLabel;
    this.lblExtendedWarrantyDetailApplicationValue = applicationValueText;
    this.lblExtendedWarrantyDetailCommercialCode = commercialCodeLabel;
    this.lblExtendedWarrantyDetailCommercialCodeValue = commercialCodeValueText;
    this.lblExtendedWarrantyDetailExpirationDate = expirationDateLabel;
    this.lblExtendedWarrantyDetailExpirationDateValue = expirationDateValueText;
    this.lblExtendedWarrantyDetailProduct = productLabel;
    this.lblExtendedWarrantyDetailProductType = productTypeLabel;
    this.lblExtendedWarrantyDetailProductTypeValue = productTypeValueText;
    this.lblExtendedWarrantyDetailRegistrationCode = registrationCodeLabel;
    this.lblExtendedWarrantyDetailRegistrationCodeValue = registrationCodeValueText;
    this.lblExtendedWarrantyDetailSerialNumber = serialNumberLabel;
    this.lblExtendedWarrantyDetailSerialNumberValue = serialNumberValueText;
}

@Override
@NonNull
public NestedScrollView getRoot() {
  return root;
}

@NonNull
public static FragmentExtendedWarrantyDetailBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The layout is always inflated with attach set to false, because with true the inflater returns
  // the parent instead of the layout root that bind needs; passing parent still lets the inflater
  // build layout parameters that suit it.
  View root = inflater.inflate(R.layout.fragment_extended_warranty_detail, parent, false);
  // When attachToParent is true, parent must be non-null because addView is called on it directly;
  // with false, a null parent is accepted and the view comes back detached.
  if (attachToParent) {
    parent.addView(root);
  }
  // bind runs after the view has been added, so a missing child throws while the view is already
  // attached to parent.
  return bind(root);
}

@NonNull
public static FragmentExtendedWarrantyDetailBinding bind(@NonNull View rootView) {
  // On a missing child, id holds the lookup that failed.
  int id;
  // Lookups run in this fixed order and stop at the first null, so when several views are missing
  // only the earliest one is reported; with both the gray background and a separator absent, the
  // message names only the background id.
  missingId: {
    id = R.id.bg_gray_10;
    View bgGray10 = ViewBindings.findChildViewById(rootView, id);
    if (bgGray10 == null) {
      break missingId;
    }

    id = R.id.brr_extended_warranty_detail_application;
    Barrier applicationBarrier = ViewBindings.findChildViewById(rootView, id);
    if (applicationBarrier == null) {
      break missingId;
    }

    id = R.id.brr_extended_warranty_detail_commercial_code;
    Barrier commercialCodeBarrier = ViewBindings.findChildViewById(rootView, id);
    if (commercialCodeBarrier == null) {
      break missingId;
    }

    id = R.id.brr_extended_warranty_detail_product_type;
    Barrier productTypeBarrier = ViewBindings.findChildViewById(rootView, id);
    if (productTypeBarrier == null) {
      break missingId;
    }

    id = R.id.brr_extended_warranty_detail_serial_number;
    Barrier serialNumberBarrier = ViewBindings.findChildViewById(rootView, id);
    if (serialNumberBarrier == null) {
      break missingId;
    }

    id = R.id.btn_cta_extended_warranty_extend_warranty;
    MaterialButton extendWarrantyButton = ViewBindings.findChildViewById(rootView, id);
    if (extendWarrantyButton == null) {
      break missingId;
    }

    id = R.id.btn_cta_extended_warranty_show_warranty;
    MaterialButton showWarrantyButton = ViewBindings.findChildViewById(rootView, id);
    if (showWarrantyButton == null) {
      break missingId;
    }

    id = R.id.gdl_v_50p;
    Guideline verticalGuideline50 = ViewBindings.findChildViewById(rootView, id);
    if (verticalGuideline50 == null) {
      break missingId;
    }

    id = R.id.ic_extended_warranty_detail_device;
    ShapeableImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
    if (deviceIcon == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_application;
    MaterialTextView applicationLabel = ViewBindings.findChildViewById(rootView, id);
    if (applicationLabel == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_application_value;
    MaterialTextView applicationValueText = ViewBindings.findChildViewById(rootView, id);
    if (applicationValueText == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_commercial_code;
    MaterialTextView commercialCodeLabel = ViewBindings.findChildViewById(rootView, id);
    if (commercialCodeLabel == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_commercial_code_value;
    MaterialTextView commercialCodeValueText = ViewBindings.findChildViewById(rootView, id);
    if (commercialCodeValueText == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_expiration_date;
    MaterialTextView expirationDateLabel = ViewBindings.findChildViewById(rootView, id);
    if (expirationDateLabel == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_expiration_date_value;
    MaterialTextView expirationDateValueText = ViewBindings.findChildViewById(rootView, id);
    if (expirationDateValueText == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_product;
    MaterialTextView productLabel = ViewBindings.findChildViewById(rootView, id);
    if (productLabel == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_product_type;
    MaterialTextView productTypeLabel = ViewBindings.findChildViewById(rootView, id);
    if (productTypeLabel == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_product_type_value;
    MaterialTextView productTypeValueText = ViewBindings.findChildViewById(rootView, id);
    if (productTypeValueText == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_registration_code;
    MaterialTextView registrationCodeLabel = ViewBindings.findChildViewById(rootView, id);
    if (registrationCodeLabel == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_registration_code_value;
    MaterialTextView registrationCodeValueText = ViewBindings.findChildViewById(rootView, id);
    if (registrationCodeValueText == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_serial_number;
    MaterialTextView serialNumberLabel = ViewBindings.findChildViewById(rootView, id);
    if (serialNumberLabel == null) {
      break missingId;
    }

    id = R.id.lbl_extended_warranty_detail_serial_number_value;
    MaterialTextView serialNumberValueText = ViewBindings.findChildViewById(rootView, id);
    if (serialNumberValueText == null) {
      break missingId;
    }

    // The four separators are searched last, so a missing separator is reported only when every
    // view above it was found.
    id = R.id.sep_extended_warranty_detail_application;
    View applicationSeparator = ViewBindings.findChildViewById(rootView, id);
    if (applicationSeparator == null) {
      break missingId;
    }

    id = R.id.sep_extended_warranty_detail_commercial_code;
    View commercialCodeSeparator = ViewBindings.findChildViewById(rootView, id);
    if (commercialCodeSeparator == null) {
      break missingId;
    }

    id = R.id.sep_extended_warranty_detail_expiration_date;
    View expirationDateSeparator = ViewBindings.findChildViewById(rootView, id);
    if (expirationDateSeparator == null) {
      break missingId;
    }

    id = R.id.sep_extended_warranty_detail_serial_number;
    View serialNumberSeparator = ViewBindings.findChildViewById(rootView, id);
    if (serialNumberSeparator == null) {
      break missingId;
    }

    // The cast assumes rootView is a NestedScrollView; any other root type throws
    // ClassCastException here, only after all twenty-six child lookups have succeeded.
    return new FragmentExtendedWarrantyDetailBinding((NestedScrollView) rootView,
        applicationSeparator, bgGray10, applicationBarrier, commercialCodeBarrier,
        commercialCodeSeparator, productTypeBarrier, expirationDateSeparator, serialNumberBarrier,
        serialNumberSeparator, extendWarrantyButton, showWarrantyButton, verticalGuideline50,
        deviceIcon, applicationLabel, applicationValueText, commercialCodeLabel,
        commercialCodeValueText, expirationDateLabel, expirationDateValueText, productLabel,
        productTypeLabel, productTypeValueText, registrationCodeLabel, registrationCodeValueText,
        serialNumberLabel, serialNumberValueText);
  }
  // This line runs only when the block was left by break, since a full pass returns from inside
  // it. getResourceName turns the numeric id back into a package:type/entry name for the message.
  String missingId = rootView.getResources().getResourceName(id);
  // The failure surfaces as an unchecked NullPointerException whose message ends with the resource
  // name, for example id/bg_gray_10 when the background view is absent.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
