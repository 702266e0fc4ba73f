package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import roles.RequestForm;

/**
 * Abstract. Instances come from inflate through ViewDataBinding.inflateInternal, and setViewModel
 * is left to a subclass.
 */
public abstract class RoleRequestBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialTextView roleNameView;

  @NonNull
  public final MaterialTextView roleDescriptionView;

  @NonNull
  public final MaterialTextView roleTypeView;

  @NonNull
  public final MaterialTextView roleStatusView;

  @NonNull
  public final MaterialTextView roleDateView;

  @NonNull
  public final MaterialTextView roleOwnerView;

  @NonNull
  public final MaterialTextView roleScopeView;

  @NonNull
  public final MaterialTextView roleLevelView;

  @NonNull
  public final MaterialTextView roleCodeView;

  @NonNull
  public final MaterialTextView roleNoteView;

  @NonNull
  public final MaterialTextView roleLabelView;

  @NonNull
  public final MaterialTextView roleHintView;

  @NonNull
  public final MaterialTextView roleErrorView;

  @NonNull
  public final AppCompatSpinner countrySpinner;

  @NonNull
  public final AppCompatSpinner regionSpinner;

  @NonNull
  public final AppCompatEditText firstNameEditText;

  @NonNull
  public final AppCompatEditText lastNameEditText;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final AppCompatEditText phoneEditText;

  @NonNull
  public final AppCompatEditText companyEditText;

  @NonNull
  public final AppCompatEditText addressEditText;

  @NonNull
  public final AppCompatEditText commentEditText;

  /**
   * Protected so a subclass can read and set it. Nothing in this class assigns it, so it starts as
   * null.
   */
  protected RequestForm mViewModel;

  protected RoleRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton saveButton, MaterialTextView roleNameView,
      MaterialTextView roleDescriptionView, MaterialTextView roleTypeView,
      MaterialTextView roleStatusView, MaterialTextView roleDateView,
      MaterialTextView roleOwnerView, MaterialTextView roleScopeView,
      MaterialTextView roleLevelView, MaterialTextView roleCodeView,
      MaterialTextView roleNoteView, MaterialTextView roleLabelView,
      MaterialTextView roleHintView, MaterialTextView roleErrorView, AppCompatSpinner countrySpinner,
      AppCompatSpinner regionSpinner, AppCompatEditText firstNameEditText,
      AppCompatEditText lastNameEditText, AppCompatEditText emailEditText,
      AppCompatEditText phoneEditText, AppCompatEditText companyEditText,
      AppCompatEditText addressEditText, AppCompatEditText commentEditText) {
    // super receives the binding component, root and local field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.roleNameView = roleNameView;
    this.roleDescriptionView = roleDescriptionView;
    this.roleTypeView = roleTypeView;
    this.roleStatusView = roleStatusView;
    this.roleDateView = roleDateView;
    this.roleOwnerView = roleOwnerView;
    this.roleScopeView = roleScopeView;
    this.roleLevelView = roleLevelView;
    this.roleCodeView = roleCodeView;
    this.roleNoteView = roleNoteView;
    this.roleLabelView = roleLabelView;
    this.roleHintView = roleHintView;
    this.roleErrorView = roleErrorView;
    this.countrySpinner = countrySpinner;
    this.regionSpinner = regionSpinner;
    this.firstNameEditText = firstNameEditText;
    this.lastNameEditText = lastNameEditText;
    this.emailEditText = emailEditText;
    this.phoneEditText = phoneEditText;
    this.companyEditText = companyEditText;
    this.addressEditText = addressEditText;
    this.commentEditText = commentEditText;
  }

  /**
   * Accepts null, so implementations must handle clearing the model.
   */
  public abstract void setViewModel(@Nullable RequestForm viewModel);

  @NonNull
  public static RoleRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. The four-argument overload is deprecated, so
    // prefer this one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoleRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through to inflation rather than handled by a separate
    // addView call.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_role_request, root,
        attachToRoot, component);
  }
}
