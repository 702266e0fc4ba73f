/*
 * A data-binding holder for the call summary screen. The static map gives ten child views fixed
 * slots, mapBindings fills an 11-slot array from the root, and the private constructor passes
 * those slots to the superclass while keeping slot 0 as the root NestedScrollView. The class
 * observes no fields and evaluates no expressions, so its dirty flag only records whether a rebind
 * was requested: invalidateAll sets it, executeBindings clears it and hasPendingBindings reports
 * it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.abb.ekipconnect.R;

public class CallSummaryBinding extends PelveFenCallSummaryBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // View id -> index in the bindings array
    @Nullable
    private static final SparseIntArray viewIndexMap;

    static {
        // Indexes run from 1 to 10 and slot 0 is left for the root, which is why 11 is passed as
        // the array size below.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.layout_call_summary_header, (int) 1);
        viewIndexMap.put(R.id.dateTimeTextView, (int) 2);
        viewIndexMap.put(R.id.slotDetailTextView, (int) 3);
        viewIndexMap.put(R.id.productTypeTextView, (int) 4);
        viewIndexMap.put(R.id.countryTextView, (int) 5);
        viewIndexMap.put(R.id.phoneTextView, (int) 6);
        viewIndexMap.put(R.id.nsv_call_summary_tos, (int) 7);
        viewIndexMap.put(R.id.agreeCheckBox, (int) 8);
        viewIndexMap.put(R.id.sendRequestButton, (int) 9);
        viewIndexMap.put(R.id.cancelButton, (int) 10);
    }

    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;

    // Non-zero while a rebind is pending
    private long dirtyFlags = -1;

    public CallSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, viewIndexMap));
    }

    private CallSummaryBinding(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Slot numbers must match viewIndexMap. The casts follow the superclass constructor's
        // parameter order, not index order: the check box from slot 8 comes first and the cancel
        // button from slot 10 second.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[8]
                , (com.google.android.material.button.MaterialButton) bindings[10]
                , (com.google.android.material.textview.MaterialTextView) bindings[5]
                , (com.google.android.material.textview.MaterialTextView) bindings[2]
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.core.widget.NestedScrollView) bindings[7]
                , (com.google.android.material.textview.MaterialTextView) bindings[6]
                , (com.google.android.material.textview.MaterialTextView) bindings[4]
                , (com.google.android.material.button.MaterialButton) bindings[9]
                , (com.google.android.material.textview.MaterialTextView) bindings[3]
        );
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        // setRootTag records this binding on the root view, and invalidateAll then schedules the
        // first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is guarded by this object's monitor, so the set here and the clear in
        // executeBindings stay consistent even when they run on different threads.
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written to any view, so clearing the flag is the whole pass.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the framework that no observed field change needs a rebind.
        return false;
    }
}
