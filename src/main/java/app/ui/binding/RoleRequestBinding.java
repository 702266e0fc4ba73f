/*
 * Declares the data-binding base for the fragment_role_request form: a save button, title,
 * abstract and error texts, country and region spinners, seven edit fields, and a nullable
 * RequestForm view model. It extends ViewDataBinding and receives its views through a protected
 * constructor. setViewModel is left abstract, so a concrete subclass supplies it. The static
 * inflate methods build the layout through ViewDataBinding.inflateInternal, and the three-argument
 * form supplies the default binding component.
 */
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

public abstract class RoleRequestBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialTextView titleTextView;

  @NonNull
  public final MaterialTextView abstractTextView;

  @NonNull
  public final MaterialTextView roleErrorTextView;

  @NonNull
  public final MaterialTextView periodErrorTextView;

  @NonNull
  public final AppCompatSpinner countrySpinner;

  @NonNull
  public final AppCompatSpinner regionSpinner;

  @NonNull
  public final AppCompatEditText phoneEditText;

  @NonNull
  public final AppCompatEditText referentNameEditText;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final AppCompatEditText reasonEditText;

  @NonNull
  public final AppCompatEditText companyEditText;

  @NonNull
  public final AppCompatEditText departmentEditText;

  @NonNull
  public final AppCompatEditText addressEditText;

  @Nullable
  protected RequestForm viewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding, which uses it to size its tracking of observed
   * fields. The views are stored as given, with no null checks in this constructor.
   */
  protected RoleRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton saveButton, MaterialTextView titleTextView, MaterialTextView abstractTextView,
      MaterialTextView roleErrorTextView, MaterialTextView periodErrorTextView,
      AppCompatSpinner countrySpinner, AppCompatSpinner regionSpinner,
      AppCompatEditText phoneEditText, AppCompatEditText referentNameEditText,
      AppCompatEditText emailEditText, AppCompatEditText reasonEditText,
      AppCompatEditText companyEditText, AppCompatEditText departmentEditText,
      AppCompatEditText addressEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.titleTextView = titleTextView;
    this.abstractTextView = abstractTextView;
    this.roleErrorTextView = roleErrorTextView;
    this.periodErrorTextView = periodErrorTextView;
    this.countrySpinner = countrySpinner;
    this.regionSpinner = regionSpinner;
    this.phoneEditText = phoneEditText;
    this.referentNameEditText = referentNameEditText;
    this.emailEditText = emailEditText;
    this.reasonEditText = reasonEditText;
    this.companyEditText = companyEditText;
    this.departmentEditText = departmentEditText;
    this.addressEditText = addressEditText;
  }

  public abstract void setViewModel(@Nullable RequestForm viewModel);

  @NonNull
  public static RoleRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent(), so the default binding component
    // applies. This is the form to call, because the four-argument overload is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoleRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through, so here the inflater itself attaches to root,
    // unlike the view bindings that inflate detached and call addView. The result is typed by this
    // method's return type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_role_request, root,
        attachToRoot, component);
  }
}
