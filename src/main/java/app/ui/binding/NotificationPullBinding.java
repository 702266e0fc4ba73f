/*
 * Keeps a notification list screen's views in step with an item count and a
 * NotificationPullViewModel, tracked through a bitmask of dirty flags. Setters and the observed
 * secondaryFilter LiveData set bits and request a rebind. executeBindings snapshots and clears
 * those bits, then refreshes only the views whose inputs changed: contentGroup's visibility from
 * the count, and the search field's text from the filter. Edits in the search field flow back
 * through fieldChangeCallback into the same LiveData, closing a two-way loop.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.util.ViewUtilsKtKt;
import it.abb.ekipconnect.R;

public class NotificationPullBinding extends NotificationPullListBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.til_notification_pull_text_filter, 3);
        sViewsWithIds.put(R.id.rv_notification_pull_list, 4);
        sViewsWithIds.put(R.id.ic_no_notification_pull, 5);
        sViewsWithIds.put(R.id.lbl_no_notification_pull, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // Inverse binding: writes the edited search text back into the view model's secondary filter
    private InverseBindingListener fieldChangeCallback = new InverseBindingListener() {
        // Does nothing while the view model or its filter is null, so text typed before
        // setPullViewModel is not stored. A successful setValue marks flag 0x1 via
        // onLiveDataChanged, which rebinds the same text into the field.
        @Override
        public void onChange() {
            String searchText = TextViewBindingAdapter.getTextString(NotificationPullBinding.this.searchEditText);
            boolean viewModelLiveDataJavaLangObjectNull = false;
            NotificationPullViewModel pullViewModel = NotificationPullBinding.this.pullViewModel;
            MutableLiveData<String> liveData = null;
            // pullViewModel != null
            viewModelLiveDataJavaLangObjectNull = (pullViewModel) != (null);
            if (viewModelLiveDataJavaLangObjectNull) {

                liveData = pullViewModel.getSecondaryFilter();

                viewModelLiveDataJavaLangObjectNull = (liveData) != (null);
                if (viewModelLiveDataJavaLangObjectNull) {

                    liveData.setValue(((String) (searchText)));
                }
            }
        }
    };

    public NotificationPullBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private NotificationPullBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Group) bindings[2]
            , (ShapeableImageView) bindings[5]
            , (MaterialTextView) bindings[6]
            , (RecyclerView) bindings[4]
            , (TextInputLayout) bindings[3]
            , (TextInputEditText) bindings[1]
            );
        this.contentGroup.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchEditText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, leaving only flag 3 set. Because 0x8 falls inside the 0xa, 0xd and
     * 0x8 masks, the next pass recomputes every view and reinstalls the text watcher.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable is set through its own setter.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flag 1 (0x2) is tested only by the 0xa mask, so a new count refreshes contentGroup's
     * visibility without touching the search text.
     */
    @Override
    public void setCount(int count) {
        this.count = count;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    /**
     * Flag 2 (0x4) is in the 0xd mask only, so swapping the view model re-reads secondaryFilter,
     * re-registers slot 0 and resets the search text, leaving visibility alone.
     */
    @Override
    public void setPullViewModel(@Nullable NotificationPullViewModel PullViewModel) {
        this.pullViewModel = PullViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(129);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks flag 0 (0x1), which the 0xd mask picks up; any other fieldId returns
     * false and marks nothing.
     */
    private boolean onLiveDataChanged(MutableLiveData<String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter running during this pass sets fresh
        // bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int flags = this.count;
        String viewModelLiveDataValue = null;
        NotificationPullViewModel pullViewModel = this.pullViewModel;
        boolean flagsLessThanEqualZeroViewModelLiveDataValueJavaLangStringEmpty = false;
        MutableLiveData<String> liveData = null;

        // For example, count 0 yields true and count 5 yields false as the value later passed to
        // setVisibleOn.
        if ((dirtyFlags & 0xaL) != 0) {

                // read flags <= 0
                flagsLessThanEqualZeroViewModelLiveDataValueJavaLangStringEmpty = (flags) <= (0);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            if (pullViewModel != null) {
                // read pullViewModel.secondaryFilter
                liveData = pullViewModel.getSecondaryFilter();
            }
            // With a null view model, liveData stays null here, so slot 0 is registered with null
            // and the field receives null text.
            updateLiveDataRegistration(0, liveData);


            if (liveData != null) {
                // read pullViewModel.secondaryFilter.getValue()
                viewModelLiveDataValue = liveData.getValue();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            ViewUtilsKtKt.setVisibleOn(this.contentGroup, flagsLessThanEqualZeroViewModelLiveDataValueJavaLangStringEmpty);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.searchEditText, viewModelLiveDataValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the full-invalidation flag installs the watcher, so count or filter changes
            // never attach it again.
            TextViewBindingAdapter.setTextWatcher(this.searchEditText, null, null, null, fieldChangeCallback);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8 before
     * any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): liveData
        flag 1 (0x2L): flags
        flag 2 (0x4L): pullViewModel
        flag 3 (0x8L): null
      flag mapping end*/
}
