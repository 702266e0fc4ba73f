package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import adapters.TextBindingAdapter;
import ui.base.FormErrors;
import it.abb.ekipconnect.R;
import roles.RequestForm;

/**
 * Binding for the role request form. Each view update is keyed to a bit in dirtyFlags, so a change
 * to one form property rebinds only the views that read that property.
 */
public class RoleRequestBinding2 extends RoleRequestBinding
{
    // views
    private static final SparseIntArray viewIds;
    
    /**
     * Views with no binding expressions, keyed by layout id to their slot in the array that
     * mapBindings fills. These take slots 12 to 23; the lower slots are found by tag.
     */
    static
    {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.lbl_role_request_company, 12);
        viewIds.put(R.id.lbl_role_request_department, 13);
        viewIds.put(R.id.lbl_role_request_phone, 14);
        viewIds.put(R.id.lbl_role_request_country, 15);
        viewIds.put(R.id.lbl_role_request_address, 16);
        viewIds.put(R.id.lbl_role_request_period, 17);
        viewIds.put(R.id.spn_role_request_period, 18);
        viewIds.put(R.id.lbl_role_request_referent_mail, 19);
        viewIds.put(R.id.lbl_role_request_reason, 20);
        viewIds.put(R.id.lbl_role_request_new_role, 21);
        viewIds.put(R.id.spn_role_request_new_role, 22);
        viewIds.put(R.id.btn_role_request_send, 23);
    }
    
    private final NestedScrollView scrollView;
    
    
    public RoleRequestBinding2(
            DataBindingComponent bindingComponent,
            View root
    )
    {
        // 24 is the slot count. It must stay above the highest slot used, 23, or the constructor
        // indexes past the end of the array.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        root,
                        24,
                        null,
                        viewIds
                )
        );
    }
    
    private RoleRequestBinding2(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    )
    {
        // The 1 is the number of observed local fields; index 0 is the one setViewModel registers.
        // Each cast throws ClassCastException if the layout puts a different view type at that
        // slot.
        super(
                bindingComponent,
                root,
                1,
                (MaterialButton) bindings[23],
                (MaterialTextView) bindings[16],
                (MaterialTextView) bindings[12],
                (MaterialTextView) bindings[15],
                (MaterialTextView) bindings[13],
                (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[21],
                (MaterialTextView) bindings[11],
                (MaterialTextView) bindings[17],
                (MaterialTextView) bindings[8],
                (MaterialTextView) bindings[14],
                (MaterialTextView) bindings[20],
                (MaterialTextView) bindings[19],
                (MaterialTextView) bindings[1],
                (AppCompatSpinner) bindings[22],
                (AppCompatSpinner) bindings[18],
                (AppCompatEditText) bindings[7],
                (AppCompatEditText) bindings[3],
                (AppCompatEditText) bindings[6],
                (AppCompatEditText) bindings[4],
                (AppCompatEditText) bindings[5],
                (AppCompatEditText) bindings[10],
                (AppCompatEditText) bindings[9]
        );
        
        // These views were located by tag, and their tags are cleared once they have been
        // captured.
        this.abstractTextView.setTag(null);
        this.roleErrorTextView.setTag(null);
        this.periodErrorTextView.setTag(null);
        this.titleTextView.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.addressEditText.setTag(null);
        this.companyEditText.setTag(null);
        this.countryEditText.setTag(null);
        this.departmentEditText.setTag(null);
        this.phoneEditText.setTag(null);
        this.reasonEditText.setTag(null);
        this.referentMailEditText.setTag(null);
        
        // Tags the root with this binding so the binding can be found from the view.
        setRootTag(root);
        
        // Starts with the full-refresh bit, so the first executeBindings reads every property and
        // installs the text watchers.
        markAllDirty();
    }
    
    /**
     * Bit layout: bit 0 is the whole view model, set when it is replaced or notified with field 0.
     * Bits 1 to 16 are one form property each. Bit 17 is a full refresh that also installs the
     * watchers. The -1 start value is overwritten by markAllDirty in the constructor.
     */
    private long dirtyFlags = -1L;
    
    
    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            
            // Any set bit means a pass is still owed, including bits raised after the last
            // executeBindings took its snapshot.
            if (this.dirtyFlags != 0L)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }
    
    /**
     * Assigns rather than ORs, so earlier pending bits are dropped. Nothing is lost, because bit
     * 17 is part of every mask in executeBindings.
     */
    public void markAllDirty()
    {
        synchronized (this)
        {
            this.dirtyFlags = 0x20000L;
        }
        
        requestRebind();
    }
    
    /**
     * Index 0 is the only observed field, the RequestForm passed to setViewModel. Returning true
     * makes the framework schedule a rebind; false ignores the change.
     */
    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    )
    {
        switch (localFieldId)
        {
            case 0:
                return onViewModelFieldChanged((RequestForm) object, fieldId);
        }
        
        return false;
    }
    
    /**
     * Maps each property id of RequestForm to its own dirty bit; unknown ids return false and
     * cause no rebind. Example: id 25 sets 0x02, which together with 0x01 and 0x20000 forms the
     * company mask 131075.
     */
    private boolean onViewModelFieldChanged(
            RequestForm object,
            int fieldId
    )
    {
        // Field id 0 reports that every property may have changed, so it sets the same bit as a
        // new view model.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x01L;
            }
            
            return true;
        }
        else if (fieldId == 25)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x02L;
            }
            
            return true;
        }
        else if (fieldId == 28)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x04L;
            }
            
            return true;
        }
        else if (fieldId == 26)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x08L;
            }
            
            return true;
        }
        else if (fieldId == 27)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x10L;
            }
            
            return true;
        }
        else if (fieldId == 85)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x20L;
            }
            
            return true;
        }
        else if (fieldId == 86)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x40L;
            }
            
            return true;
        }
        else if (fieldId == 30)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x80L;
            }
            
            return true;
        }
        else if (fieldId == 31)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x100L;
            }
            
            return true;
        }
        else if (fieldId == 4)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x200L;
            }
            
            return true;
        }
        else if (fieldId == 5)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x400L;
            }
            
            return true;
        }
        else if (fieldId == 84)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x800L;
            }
            
            return true;
        }
        else if (fieldId == 102)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x1000L;
            }
            
            return true;
        }
        else if (fieldId == 103)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x2000L;
            }
            
            return true;
        }
        else if (fieldId == 99)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x4000L;
            }
            
            return true;
        }
        else if (fieldId == 100)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x8000L;
            }
            
            return true;
        }
        else if (fieldId == 108)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 0x10000L;
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Moves the change listener from the previous view model to this one; a null model only
     * unregisters.
     */
    @Override
    public void setViewModel(RequestForm viewModel)
    {
        updateRegistration(
                0,
                viewModel
        );
        this.viewModel = viewModel;
        
        synchronized (this)
        {
            // Bit 0 is in every property mask, so a new model refreshes every view, the renew-role
            // title and abstract included.
            this.dirtyFlags |= 0x01L;
        }
        
        notifyPropertyChanged(38);
        
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        // Takes and clears the flags in one locked step. Changes that arrive during this pass set
        // fresh bits and trigger another pass instead of being lost.
        synchronized (this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
        // With no view model, every string stays null and every flag stays false. Fields then
        // receive null text, error flags are passed as false, and the request wording is used
        // rather than the renew wording.
        RequestForm viewModel = this.viewModel;
        
        String roleRequestAbstract = null;
        String roleRequestTitle = null;
        boolean roleRequestError = false;
        boolean periodError = false;
        boolean countryError = false;
        String address = null;
        boolean addressError = false;
        String department = null;
        boolean departmentError = false;
        String country = null;
        boolean referentMailError = false;
        boolean companyError = false;
        String company = null;
        String phone = null;
        boolean phoneError = false;
        boolean reasonError = false;
        String reason = null;
        String referentMail = null;
        
        // 262143 is 0x3FFFF, bits 0 to 17; if none of them is set there is nothing to read.
        if ((dirtyFlags & 262143L) != 0L)
        {
            //region views
            
            if ((dirtyFlags & 131089L) != 0L)
            {
                if (viewModel != null)
                {
                    departmentError = viewModel.hasDepartmentError();
                }
            }
            if ((dirtyFlags & 131201L) != 0L)
            {
                if (viewModel != null)
                {
                    country = viewModel.getCountry();
                }
            }
            if ((dirtyFlags & 139265L) != 0L)
            {
                if (viewModel != null)
                {
                    referentMailError = viewModel.hasReferentMailError();
                }
            }
            // isRenewRole has no bit of its own. The title and abstract follow it only when the
            // model is replaced, notified with id 0, or fully refreshed.
            if ((dirtyFlags & 131073L) != 0L)
            {
                boolean _isRenewRole = false;
                if (viewModel != null)
                {
                    _isRenewRole = viewModel.isRenewRole();
                }
                if ((dirtyFlags & 131073L) != 0)
                {
                    if (_isRenewRole)
                    {
                        dirtyFlags |= 524288L; // if isRenewRole
                        dirtyFlags |= 0x200000L;
                    }
                    else
                    {
                        dirtyFlags |= 262144L;
                        dirtyFlags |= 0x100000L;
                    }
                }
                
                roleRequestAbstract = _isRenewRole ?
                        this.abstractTextView.getResources().getString(R.string.role_renew_abstract) : this.abstractTextView.getResources().getString(R.string.role_request_abstract);
                roleRequestTitle = this.titleTextView.getResources().getString(_isRenewRole ?
                        R.string.role_renew_title : R.string.role_request_title);
            }
            if ((dirtyFlags & 131075L) != 0L)
            {
                if (viewModel != null)
                {
                    company = viewModel.getCompany();
                }
            }
            if ((dirtyFlags & 0x20041L) != 0L)
            {
                if (viewModel != null)
                {
                    phoneError = viewModel.hasPhoneError();
                }
            }
            if ((dirtyFlags & 147457L) != 0L)
            {
                if (viewModel != null)
                {
                    reason = viewModel.getReason();
                }
            }
            if ((dirtyFlags & 163841L) != 0L)
            {
                if (viewModel != null)
                {
                    reasonError = viewModel.hasReasonError();
                }
            }
            if ((dirtyFlags & 131077L) != 0L)
            {
                if (viewModel != null)
                {
                    companyError = viewModel.hasCompanyError();
                }
            }
            if ((dirtyFlags & 131105L) != 0L)
            {
                if (viewModel != null)
                {
                    phone = viewModel.getPhone();
                }
            }
            if ((dirtyFlags & 135169L) != 0L)
            {
                if (viewModel != null)
                {
                    referentMail = viewModel.getReferentMail();
                }
            }
            if ((dirtyFlags & 196609L) != 0L)
            {
                if (viewModel != null)
                {
                    roleRequestError = viewModel.hasRoleError();
                }
            }
            if ((dirtyFlags & 131585L) != 0L)
            {
                if (viewModel != null)
                {
                    address = viewModel.getAddress();
                }
            }
            if ((dirtyFlags & 132097L) != 0L)
            {
                if (viewModel != null)
                {
                    addressError = viewModel.hasAddressError();
                }
            }
            if ((dirtyFlags & 131081L) != 0L)
            {
                if (viewModel != null)
                {
                    department = viewModel.getDepartment();
                }
            }
            if ((dirtyFlags & 133121L) != 0L)
            {
                if (viewModel != null)
                {
                    periodError = viewModel.hasPeriodError();
                }
            }
            if ((dirtyFlags & 131329L) != 0L)
            {
                if (viewModel != null)
                {
                    countryError = viewModel.hasCountryError();
                }
            }
            
            //endregion
        }
        
        //region views
        
        if ((dirtyFlags & 131073L) != 0)
        {
            TextBindingAdapter.setText(this.abstractTextView, roleRequestAbstract);
            TextBindingAdapter.setText(this.titleTextView, roleRequestTitle);
        }
        // Role and period have only error bits; their spinners sit in viewIds and are not bound in
        // this pass.
        if ((dirtyFlags & 196609L) != 0)
        {
            FormErrors.showErrorText(this.roleErrorTextView, roleRequestError, this.roleErrorTextView.getResources()
                    .getString(R.string.role_request_error_role_required));
        }
        if ((dirtyFlags & 133121L) != 0)
        {
            FormErrors.showErrorText(this.periodErrorTextView, periodError, this.periodErrorTextView.getResources()
                    .getString(R.string.role_request_error_period_required));
        }
        if ((dirtyFlags & 131585L) != 0)
        {
            TextBindingAdapter.setText(this.addressEditText, address);
        }
        if ((dirtyFlags & 132097L) != 0)
        {
            FormErrors.setEditError(this.addressEditText, addressError, this.addressEditText.getResources()
                    .getString(R.string.role_request_error_address_required));
        }
        // 131072 is bit 17 alone, so the watchers are installed on a full refresh, not on property
        // changes. A new view model needs no reinstall, because the watchers read this.viewModel
        // when they fire.
        if ((dirtyFlags & 131072L) != 0)
        {
            TextBindingAdapter.setTextWatcher(
                    this.addressEditText,
                    null,
                    null,
                    null,
                    addressWatcher
            );
            TextBindingAdapter.setTextWatcher(
                    this.companyEditText,
                    null,
                    null,
                    null,
                    companyWatcher
            );
            TextBindingAdapter.setTextWatcher(
                    this.countryEditText,
                    null,
                    null,
                    null,
                    countryWatcher
            );
            TextBindingAdapter.setTextWatcher(
                    this.departmentEditText,
                    null,
                    null,
                    null,
                    departmentWatcher
            );
            TextBindingAdapter.setTextWatcher(
                    this.phoneEditText,
                    null,
                    null,
                    null,
                    phoneWatcher
            );
            TextBindingAdapter.setTextWatcher(
                    this.reasonEditText,
                    null,
                    null,
                    null,
                    reasonWatcher
            );
            TextBindingAdapter.setTextWatcher(
                    this.referentMailEditText,
                    null,
                    null,
                    null,
                    referentMailWatcher
            );
        }
        // Example: 131075 is 0x20000 | 0x02 | 0x01, so company text is rebound on a full refresh,
        // on a new model or id 0, or on field id 25.
        if ((dirtyFlags & 131075L) != 0)
        {
            TextBindingAdapter.setText(this.companyEditText, company);
        }
        if ((dirtyFlags & 131077L) != 0)
        {
            FormErrors.setEditError(this.companyEditText, companyError, this.companyEditText.getResources()
                    .getString(R.string.role_request_error_company_required));
        }
        if ((dirtyFlags & 131201L) != 0)
        {
            TextBindingAdapter.setText(this.countryEditText, country);
        }
        if ((dirtyFlags & 131329L) != 0)
        {
            FormErrors.setEditError(this.countryEditText, countryError, this.countryEditText.getResources()
                    .getString(R.string.role_request_error_country_required));
        }
        if ((dirtyFlags & 131081L) != 0)
        {
            TextBindingAdapter.setText(this.departmentEditText, department);
        }
        if ((dirtyFlags & 131089L) != 0)
        {
            FormErrors.setEditError(this.departmentEditText, departmentError, this.departmentEditText.getResources()
                    .getString(R.string.role_request_error_department_required));
        }
        if ((dirtyFlags & 131105L) != 0)
        {
            TextBindingAdapter.setText(this.phoneEditText, phone);
        }
        if ((dirtyFlags & 0x20041L) != 0)
        {
            FormErrors.setEditError(this.phoneEditText, phoneError, this.phoneEditText.getResources()
                    .getString(R.string.role_request_error_phone_required));
        }
        if ((dirtyFlags & 147457L) != 0)
        {
            TextBindingAdapter.setText(this.reasonEditText, reason);
        }
        if ((dirtyFlags & 163841L) != 0)
        {
            FormErrors.setEditError(this.reasonEditText, reasonError, this.reasonEditText.getResources()
                    .getString(R.string.role_request_error_reason_required));
        }
        if ((dirtyFlags & 135169L) != 0)
        {
            TextBindingAdapter.setText(this.referentMailEditText, referentMail);
        }
        if ((dirtyFlags & 139265L) != 0)
        {
            FormErrors.setEditError(this.referentMailEditText, referentMailError, this.referentMailEditText.getResources()
                    .getString(R.string.role_request_error_referent_mail_required));
        }
        
        //endregion
    }
    
    //region watchers
    
    private InverseBindingListener addressWatcher = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            // Writes the edited text back into the view model. With no view model set, the edit is
            // dropped; the other watchers follow the same rule for their own field.
            String new_value = TextBindingAdapter.getTextString(RoleRequestBinding2.this.addressEditText);
            RequestForm viewModel_ = RoleRequestBinding2.this.viewModel;
            boolean viewModel_JavaNotNull = viewModel_ != null;
            if (viewModel_JavaNotNull)
            {
                viewModel_.setAddress(new_value);
            }
        }
    };
    private InverseBindingListener companyWatcher = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            String new_value = TextBindingAdapter.getTextString(RoleRequestBinding2.this.companyEditText);
            RequestForm viewModel_ = RoleRequestBinding2.this.viewModel;
            boolean viewModel_JavaNotNull = viewModel_ != null;
            if (viewModel_JavaNotNull)
            {
                viewModel_.setCompany(new_value);
            }
        }
    };
    private InverseBindingListener countryWatcher = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            String new_value = TextBindingAdapter.getTextString(RoleRequestBinding2.this.countryEditText);
            RequestForm viewModel_ = RoleRequestBinding2.this.viewModel;
            boolean viewModel_JavaNotNull = viewModel_ != null;
            if (viewModel_JavaNotNull)
            {
                viewModel_.setCountry(new_value);
            }
        }
    };
    private InverseBindingListener departmentWatcher = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            String new_value = TextBindingAdapter.getTextString(RoleRequestBinding2.this.departmentEditText);
            RequestForm viewModel_ = RoleRequestBinding2.this.viewModel;
            boolean viewModel_JavaNotNull = viewModel_ != null;
            if (viewModel_JavaNotNull)
            {
                viewModel_.setDepartment(new_value);
            }
        }
    };
    private InverseBindingListener phoneWatcher = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            String new_value = TextBindingAdapter.getTextString(RoleRequestBinding2.this.phoneEditText);
            RequestForm viewModel_ = RoleRequestBinding2.this.viewModel;
            boolean viewModel_JavaNotNull = viewModel_ != null;
            if (viewModel_JavaNotNull)
            {
                viewModel_.setPhone(new_value);
            }
        }
    };
    private InverseBindingListener reasonWatcher = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            String new_value = TextBindingAdapter.getTextString(RoleRequestBinding2.this.reasonEditText);
            RequestForm viewModel_ = RoleRequestBinding2.this.viewModel;
            boolean viewModel_JavaNotNull = viewModel_ != null;
            if (viewModel_JavaNotNull)
            {
                viewModel_.setReason(new_value);
            }
        }
    };
    private InverseBindingListener referentMailWatcher = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            String new_value = TextBindingAdapter.getTextString(RoleRequestBinding2.this.referentMailEditText);
            RequestForm viewModel_ = RoleRequestBinding2.this.viewModel;
            boolean viewModel_JavaNotNull = viewModel_ != null;
            if (viewModel_JavaNotNull)
            {
                viewModel_.setReferentMail(new_value);
            }
        }
    };
    
    //endregion
}
