/*
 * Holds typed references to every required view of a call-request form whose root is a
 * ConstraintLayout. The fields cover input spinners and text fields, labels, buttons, and
 * ConstraintLayout helpers such as a Barrier and several Groups. inflate builds the view tree and
 * hands the root to bind. bind resolves 34 child ids one after another and constructs the binding
 * only when all of them are present. The first id that resolves to null ends the lookups and is
 * reported by resource name in a NullPointerException. Once built, the binding's fields never
 * change and none of them is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class PelveFenCallRequestFormBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as ConstraintLayout; bind obtains it by casting the
   * root, not by searching for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views; it is still a View, so bind
   * fails if it is missing, just as for any visible widget.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  /**
   * Each Group is a ConstraintLayout helper whose visibility is applied to the views it
   * references, so a caller can show or hide a whole set of views with one call instead of
   * changing each one.
   */
  @NonNull
  public final Group assistanceTypeGroup;

  @NonNull
  public final Group assistanceTypeDescriptionGroup;

  @NonNull
  public final Group countryGroup;

  @NonNull
  public final Group devicesGroup;

  @NonNull
  public final Group productTypeGroup;

  @NonNull
  public final Group timeSlotGroup;

  @NonNull
  public final Group operationProgressGroup;

  @NonNull
  public final Group updateNeededGroup;

  @NonNull
  public final AppCompatImageView assistanceTypeDescriptionIcon;

  @NonNull
  public final ShapeableImageView updateNeededIcon;

  @NonNull
  public final MaterialTextView assistanceTypeLabel;

  @NonNull
  public final MaterialTextView assistanceTypeDescriptionLabel;

  @NonNull
  public final MaterialTextView countryLabel;

  @NonNull
  public final MaterialTextView devicesLabel;

  @NonNull
  public final MaterialTextView phoneLabel;

  @NonNull
  public final MaterialTextView phoneDescriptionLabel;

  @NonNull
  public final MaterialTextView productTypeLabel;

  @NonNull
  public final MaterialTextView timeSlotLabel;

  @NonNull
  public final MaterialTextView titleLabel;

  @NonNull
  public final MaterialTextView updateNeededLabel;

  /**
   * Unlike the root, this scroll view is a descendant found by id, so it and getRoot are different
   * objects.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ProgressBar operationProgressBar;

  @NonNull
  public final AppCompatSpinner assistanceTypeSpinner;

  @NonNull
  public final AppCompatSpinner countrySpinner;

  @NonNull
  public final AppCompatSpinner devicesSpinner;

  @NonNull
  public final AppCompatSpinner productTypeSpinner;

  @NonNull
  public final AppCompatSpinner timeSlotSpinner;

  @NonNull
  public final EditText dateField;

  @NonNull
  public final EditText phoneField;

  @NonNull
  public final EditText timeField;

  /**
   * Typed only as View, so any view class carrying this id satisfies its lookup in bind without a
   * narrowing cast.
   */
  @NonNull
  public final View operationProgressView;

  /**
   * Private; its only caller is bind, after all 34 lookups succeeded, which keeps every NonNull
   * field non-null. Adding a view means adding a field, a parameter, an assignment and a lookup
   * together, with the parameter in the same position as its argument in bind.
   */
  private PelveFenCallRequestFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull Group assistanceTypeGroup, @NonNull Group assistanceTypeDescriptionGroup,
      @NonNull Group countryGroup, @NonNull Group devicesGroup, @NonNull Group productTypeGroup,
      @NonNull Group timeSlotGroup, @NonNull Group operationProgressGroup,
      @NonNull Group updateNeededGroup, @NonNull AppCompatImageView assistanceTypeDescriptionIcon,
      @NonNull ShapeableImageView updateNeededIcon, @NonNull MaterialTextView assistanceTypeLabel,
      @NonNull MaterialTextView assistanceTypeDescriptionLabel,
      @NonNull MaterialTextView countryLabel, @NonNull MaterialTextView devicesLabel,
      @NonNull MaterialTextView phoneLabel, @NonNull MaterialTextView phoneDescriptionLabel,
      @NonNull MaterialTextView productTypeLabel, @NonNull MaterialTextView timeSlotLabel,
      @NonNull MaterialTextView titleLabel, @NonNull MaterialTextView updateNeededLabel,
      @NonNull NestedScrollView scrollView, @NonNull ProgressBar operationProgressBar,
      @NonNull AppCompatSpinner assistanceTypeSpinner, @NonNull AppCompatSpinner countrySpinner,
      @NonNull AppCompatSpinner devicesSpinner, @NonNull AppCompatSpinner productTypeSpinner,
      @NonNull AppCompatSpinner timeSlotSpinner, @NonNull EditText dateField,
      @NonNull EditText phoneField, @NonNull EditText timeField, @NonNull View operationProgressView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.assistanceTypeGroup = assistanceTypeGroup;
    this.assistanceTypeDescriptionGroup = assistanceTypeDescriptionGroup;
    this.countryGroup = countryGroup;
    this.devicesGroup = devicesGroup;
    this.productTypeGroup = productTypeGroup;
    this.timeSlotGroup = timeSlotGroup;
    this.operationProgressGroup = operationProgressGroup;
    this.updateNeededGroup = updateNeededGroup;
    this.assistanceTypeDescriptionIcon = assistanceTypeDescriptionIcon;
    this.updateNeededIcon = updateNeededIcon;
    this.assistanceTypeLabel = assistanceTypeLabel;
    this.assistanceTypeDescriptionLabel = assistanceTypeDescriptionLabel;
    this.countryLabel = countryLabel;
    this.devicesLabel = devicesLabel;
    this.phoneLabel = phoneLabel;
    this.phoneDescriptionLabel = phoneDescriptionLabel;
    this.productTypeLabel = productTypeLabel;
    this.timeSlotLabel = timeSlotLabel;
    this.titleLabel = titleLabel;
    this.updateNeededLabel = updateNeededLabel;
    this.scrollView = scrollView;
    this.operationProgressBar = operationProgressBar;
    this.assistanceTypeSpinner = assistanceTypeSpinner;
    this.countrySpinner = countrySpinner;
    this.devicesSpinner = devicesSpinner;
    this.productTypeSpinner = productTypeSpinner;
    this.timeSlotSpinner = timeSlotSpinner;
    this.dateField = dateField;
    this.phoneField = phoneField;
    this.timeField = timeField;
    this.operationProgressView = operationProgressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PelveFenCallRequestFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent, so bind always
    // receives the ConstraintLayout; the parent, if any, is attached on the next lines.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_call_request_form, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PelveFenCallRequestFormBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Every lookup first stores its id and then searches for it; a null result breaks out of this
    // labelled block, skipping the return, and falls through to the throw below. With 34 lookups
    // in a fixed order, the reported id is always the earliest missing one: if both the cancel
    // button and the time field were absent, only the cancel button's id would appear in the
    // message.
    missingId: {
      // The Barrier is checked first, so when it is missing the message names it whatever else is
      // absent.
      id = R.id.brr_assistance_call_request_assistance_type_description;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // A missing Group takes the same failure path as any other view, even though it is a layout
      // helper rather than a visible widget.
      id = R.id.grp_assistance_call_request_assistance_type;
      Group assistanceTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (assistanceTypeGroup == null) {
        break missingId;
      }

      id = R.id.grp_assistance_call_request_assistance_type_description;
      Group assistanceTypeDescriptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (assistanceTypeDescriptionGroup == null) {
        break missingId;
      }

      id = R.id.grp_assistance_call_request_country;
      Group countryGroup = ViewBindings.findChildViewById(rootView, id);
      if (countryGroup == null) {
        break missingId;
      }

      id = R.id.grp_assistance_call_request_devices;
      Group devicesGroup = ViewBindings.findChildViewById(rootView, id);
      if (devicesGroup == null) {
        break missingId;
      }

      id = R.id.grp_assistance_call_request_product_type;
      Group productTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (productTypeGroup == null) {
        break missingId;
      }

      id = R.id.grp_assistance_call_request_time_slot;
      Group timeSlotGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotGroup == null) {
        break missingId;
      }

      id = R.id.grp_operation_progress;
      Group operationProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (operationProgressGroup == null) {
        break missingId;
      }

      id = R.id.grp_update_needed;
      Group updateNeededGroup = ViewBindings.findChildViewById(rootView, id);
      if (updateNeededGroup == null) {
        break missingId;
      }

      id = R.id.ic_assistance_call_request_assistance_type_description;
      // findChildViewById is generic, so the declared variable type drives the cast; a view with
      // this id of an unrelated class throws ClassCastException at this assignment instead of
      // reaching the missing-view path.
      AppCompatImageView assistanceTypeDescriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (assistanceTypeDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.ic_update_needed;
      // The cast requires the view with this id to be a ShapeableImageView or a subclass of it; a
      // plain image view would fail here.
      ShapeableImageView updateNeededIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateNeededIcon == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_assistance_type;
      MaterialTextView assistanceTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (assistanceTypeLabel == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_assistance_type_description;
      MaterialTextView assistanceTypeDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (assistanceTypeDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_country;
      MaterialTextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_devices;
      MaterialTextView devicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (devicesLabel == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_phone;
      MaterialTextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_phone_description;
      MaterialTextView phoneDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_product_type;
      MaterialTextView productTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (productTypeLabel == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_time_slot;
      MaterialTextView timeSlotLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotLabel == null) {
        break missingId;
      }

      id = R.id.lbl_assistance_call_request_title;
      MaterialTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.lbl_update_needed;
      MaterialTextView updateNeededLabel = ViewBindings.findChildViewById(rootView, id);
      if (updateNeededLabel == null) {
        break missingId;
      }

      // Found among the descendants, so the scroll view sits inside the ConstraintLayout root
      // rather than being the root.
      id = R.id.nsv_assistance_call_request;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.prg_operation_progress;
      ProgressBar operationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (operationProgressBar == null) {
        break missingId;
      }

      // The five spinners all require AppCompatSpinner or a subclass for their casts to succeed.
      id = R.id.spn_assistance_call_request_assistance_type;
      AppCompatSpinner assistanceTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (assistanceTypeSpinner == null) {
        break missingId;
      }

      id = R.id.spn_assistance_call_request_country;
      AppCompatSpinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.spn_assistance_call_request_devices;
      AppCompatSpinner devicesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (devicesSpinner == null) {
        break missingId;
      }

      id = R.id.spn_assistance_call_request_product_type;
      AppCompatSpinner productTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (productTypeSpinner == null) {
        break missingId;
      }

      id = R.id.spn_assistance_call_request_time_slot;
      AppCompatSpinner timeSlotSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotSpinner == null) {
        break missingId;
      }

      id = R.id.txt_assistance_call_request_date;
      // The date, phone and time inputs are looked up as EditText, so any EditText subclass with
      // these ids also satisfies the cast.
      EditText dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.txt_assistance_call_request_phone;
      EditText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.txt_assistance_call_request_time;
      EditText timeField = ViewBindings.findChildViewById(rootView, id);
      if (timeField == null) {
        break missingId;
      }

      // The last of the 34 lookups; getting past it means every required view exists and has the
      // expected type.
      id = R.id.view_operation_progress;
      View operationProgressView = ViewBindings.findChildViewById(rootView, id);
      if (operationProgressView == null) {
        break missingId;
      }

      // The root cast happens only here, after every child was found, so a root that is not a
      // ConstraintLayout fails with ClassCastException and not with the missing-view message. The
      // arguments must stay in constructor order: several share a type, such as the ten
      // MaterialTextView labels, so a swap would still compile and would bind the wrong views.
      return new PelveFenCallRequestFormBinding((ConstraintLayout) rootView, barrier,
          cancelButton, confirmButton, assistanceTypeGroup, assistanceTypeDescriptionGroup,
          countryGroup, devicesGroup, productTypeGroup, timeSlotGroup, operationProgressGroup,
          updateNeededGroup, assistanceTypeDescriptionIcon, updateNeededIcon, assistanceTypeLabel,
          assistanceTypeDescriptionLabel, countryLabel, devicesLabel, phoneLabel,
          phoneDescriptionLabel, productTypeLabel, timeSlotLabel, titleLabel, updateNeededLabel,
          scrollView, operationProgressBar, assistanceTypeSpinner, countrySpinner,
          devicesSpinner, productTypeSpinner, timeSlotSpinner, dateField, phoneField, timeField,
          operationProgressView);
    }
    // getResourceName expands the id kept from the failed lookup into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
