/*
 * Connects a RequestForm to the role request views through a data-binding dirty-flag scheme. Bit
 * 0x1 marks a form change and is set by setViewModel and by every property callback of the
 * observed form. Bit 0x2 marks a full reset, is set by invalidateAll, and is what makes a pass
 * attach the text watchers. executeBindings takes and clears the flags under the lock, installs
 * the watchers when 0x2 is set, then copies the form's titles, texts and error flags into the
 * views. Typing in a field fires its watcher, which writes the text back to the form, so a form
 * notification follows and schedules another pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import roles.RequestForm;

/**
 * The role request form bound to its RequestForm: each text field two-way, each error flag shown
 * on its field, and the title and abstract following isRequired (a renewal).
 */
public class RoleRequestBindingImpl extends RoleRequestBinding {
    private final NestedScrollView scrollView;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x2.
     */
    private long dirtyFlags = -1L;

    public RoleRequestBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the number of views mapped by tag; the private constructor reads slots 0 to 14 of
        // the resulting array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, null));
    }

    private RoleRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed objects: only the form, which setViewModel registers in slot
        // 0.
        super(bindingComponent, root, 1,
                (MaterialButton) bindings[14],
                (MaterialTextView) bindings[1],
                (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[4],
                (MaterialTextView) bindings[6],
                (AppCompatSpinner) bindings[3],
                (AppCompatSpinner) bindings[5],
                (AppCompatEditText) bindings[7],
                (AppCompatEditText) bindings[8],
                (AppCompatEditText) bindings[9],
                (AppCompatEditText) bindings[10],
                (AppCompatEditText) bindings[11],
                (AppCompatEditText) bindings[12],
                (AppCompatEditText) bindings[13]);
        this.scrollView = (NestedScrollView) bindings[0];
        // Clears the binding tags that mapBindings used to locate the views.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        // Schedules the first pass with only 0x2 set, so the watchers are attached even before a
        // form is given.
        invalidateAll();
    }

    /**
     * Each watcher copies its field's current text into the matching form setter; while no form is
     * set, the edit is simply not stored.
     */
    private final InverseBindingListener phoneWatcher = () -> { if (viewModel != null) viewModel.setPhone(text(phoneEditText)); };
    private final InverseBindingListener referentNameWatcher = () -> { if (viewModel != null) viewModel.setReferentName(text(referentNameEditText)); };
    private final InverseBindingListener emailWatcher = () -> { if (viewModel != null) viewModel.setEmail(text(emailEditText)); };
    private final InverseBindingListener reasonWatcher = () -> { if (viewModel != null) viewModel.setReason(text(reasonEditText)); };
    private final InverseBindingListener companyWatcher = () -> { if (viewModel != null) viewModel.setCompany(text(companyEditText)); };
    private final InverseBindingListener departmentWatcher = () -> { if (viewModel != null) viewModel.setDepartment(text(departmentEditText)); };
    private final InverseBindingListener addressWatcher = () -> { if (viewModel != null) viewModel.setAddress(text(addressEditText)); };

    private static String text(EditText editText) {
        return TextViewBindingAdapter.getTextString(editText);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ors, so a pending 0x1 is dropped; nothing is lost, because
            // executeBindings never tests 0x1 and always reads the current form.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, 0x1 or 0x2, means a binding pass is still due.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is accepted by id; the form reaches this binding only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(@Nullable RequestForm viewModel) {
        // Registers the form in observed slot 0, so that its property notifications arrive in
        // onFieldChange; any earlier form in that slot is replaced.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property of the form may change: the whole form is bound again.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Returning true tells the framework that a rebind is needed.
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a change that arrives during
            // the pass sets fresh bits and gets a pass of its own.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        RequestForm form = this.viewModel;
        // Only a pass after invalidateAll attaches the watchers; passes with only 0x1 set leave
        // them in place.
        if ((flags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(phoneEditText, null, null, null, phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(referentNameEditText, null, null, null, referentNameWatcher);
            TextViewBindingAdapter.setTextWatcher(emailEditText, null, null, null, emailWatcher);
            TextViewBindingAdapter.setTextWatcher(reasonEditText, null, null, null, reasonWatcher);
            TextViewBindingAdapter.setTextWatcher(companyEditText, null, null, null, companyWatcher);
            TextViewBindingAdapter.setTextWatcher(departmentEditText, null, null, null, departmentWatcher);
            TextViewBindingAdapter.setTextWatcher(addressEditText, null, null, null, addressWatcher);
        }
        // Without a form the views keep whatever they already show, and only the watchers have
        // been set.
        if (form == null) {
            return;
        }
        // Example: isRequired true selects the renew title and abstract, and false selects the
        // request pair.
        boolean renew = form.isRequired();
        titleTextView.setText(renew ? R.string.role_renew_title : R.string.role_request_title);
        abstractTextView.setText(renew ? R.string.role_renew_abstract : R.string.role_request_abstract);
        showError(roleErrorTextView, form.isOptionError(), R.string.role_request_error_role_required);
        showError(periodErrorTextView, form.isPeriodError(), R.string.role_request_error_period_required);
        bindField(phoneEditText, form.getPhone(), form.isPhoneError(), R.string.role_request_error_phone_required);
        bindField(referentNameEditText, form.getReferentName(), form.isReferentNameError(), R.string.role_request_error_referent_mail_required);
        bindField(emailEditText, form.getEmail(), form.isEmailError(), R.string.role_request_error_referent_mail_required);
        bindField(reasonEditText, form.getReason(), form.isReasonError(), R.string.role_request_error_reason_required);
        bindField(companyEditText, form.getCompany(), form.isCompanyError(), R.string.role_request_error_company_required);
        bindField(departmentEditText, form.getDepartment(), form.isDepartmentError(), R.string.role_request_error_department_required);
        bindField(addressEditText, form.getAddress(), form.isAddressError(), R.string.role_request_error_address_required);
    }

    private static void showError(TextView view, boolean error, int message) {
        // A null text together with GONE removes both the message and the space it takes; the
        // string is looked up only when the flag is on.
        view.setText(error ? view.getResources().getString(message) : null);
        view.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    private static void bindField(EditText view, String value, boolean error, int message) {
        // The adapter's setText skips the call when the content is unchanged, so writing back the
        // text just typed neither resets the cursor nor loops through the watcher again.
        TextViewBindingAdapter.setText(view, value);
        // A null error clears the field's error message and icon.
        view.setError(error ? view.getResources().getString(message) : null);
    }
}
