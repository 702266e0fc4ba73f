/*
 * Keeps the views of a notification card in step with a LocalNotificationPull through data
 * binding. setBindingComponent registers the notification as observed local field 0, so its
 * property changes come back through onFieldChange and onChangeViewModel. Each change sets one bit
 * in dirtyFlags. executeBindings takes a snapshot of those bits, clears them, reads only the
 * getters that the set bits require, and updates only the matching views. Every access to
 * dirtyFlags is guarded by the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

import java.util.Calendar;

import android.graphics.Typeface;
import androidx.databinding.adapters.TextViewBindingAdapter;
import java.text.DateFormat;
import notifications.LocalNotificationPull;

public class CallDetailCardBinding extends ItemNotificationPullBinding  {

    @Nullable
    private static final SparseIntArray viewIdIndices;
    /**
     * Bits of this field: 0x1 means the whole notification changed, 0x2 is property id 45 (first
     * read), 0x4 is 127 (validity start date), 0x8 is 117 (title), 0x10 is 118 (body), and 0x20
     * means a full invalidation.
     */
    private long dirtyFlags;

    public CallDetailCardBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // mapBindings fills six slots, indices 0 to 5, which the constructor below casts to their
        // view types.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, null, viewIdIndices));
    }

    private CallDetailCardBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 5 holds the view registered in viewIdIndices. Slot 0 is passed as the
        // ConstraintLayout container.
        super(component, view, 1
                , (ShapeableImageView) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (MaterialTextView) bindings[2]
                , (MaterialTextView) bindings[1]
                , (MaterialTextView) bindings[3]
                , (MaterialTextView) bindings[4]
        );
        // -1 sets every bit. invalidateAll then replaces that value with 0x20 straight away.
        this.dirtyFlags = -1L;
        // Each mapped view has its tag reset to null once mapBindings has read it.
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        this.dateText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    // Marks the dirty bit of the notification property that changed.
    private boolean onChangeViewModel(LocalNotificationPull viewModel, int fieldId) {
        // fieldId 0 stands for a change to the whole object and sets 0x1, which every mask in
        // executeBindings includes. Any other id not listed below returns false, so no rebind is
        // requested for it.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == 45) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        else if (fieldId == 127) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        else if (fieldId == 117) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        else if (fieldId == 118) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, registered in setBindingComponent, is observed. Any other slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LocalNotificationPull) object, fieldId);
        }
        return false;
    }

    @Override
    public void setBindingComponent(@Nullable LocalNotificationPull bindingComponent) {
        // Registering slot 0 routes later property changes of this notification to onFieldChange.
        updateRegistration(0, bindingComponent);
        this.mDataBindingComponent = bindingComponent;
        synchronized(this) {
            // Setting 0x1 makes the next executeBindings re-read all four getters.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // This assigns 0x20 instead of OR-ing it in, because 0x20 alone matches every mask
            // tested in executeBindings.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Calendar itemNotificationTimestamp = null;
        Calendar itemNotificationVisto = null;
        String itemNotificationCta = null;
        String itemNotificationTitle = null;

        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives while binding
            // is in progress sets new bits for the next pass and is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LocalNotificationPull viewModel = this.mDataBindingComponent;
        // Example: after setBindingComponent the flags are 0x1, which matches every mask, so all
        // four getters run. A title-only change gives 0x8, which matches only 0x29, so only
        // getTitle is read and only titleText is updated.
        if ((dirtyFlags & 0x3FL) != 0) {
            // When the notification is null, every value stays null. The date and both texts are
            // then cleared, and the title is shown in bold.
            if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                itemNotificationVisto = viewModel.getFirstRead();
            }
            if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                itemNotificationCta = viewModel.getBody();
            }
            if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                itemNotificationTitle = viewModel.getTitle();
            }
            if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                itemNotificationTimestamp = viewModel.getValidityStartDate();
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // DateFormat.getDateInstance uses the default style and locale. A null start date
            // clears dateText.
            TextViewBindingAdapter.setText(this.dateText, itemNotificationTimestamp == null ? null
                    : DateFormat.getDateInstance().format(itemNotificationTimestamp.getTime()));
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // An unread notification's title stands out in bold.
            this.titleText.setTypeface(null, itemNotificationVisto == null ? Typeface.BOLD : Typeface.NORMAL);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemNotificationTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.bodyText, itemNotificationCta);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable is set through its own setter.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    static {
        // btn_cta_open is mapped to slot 5, the ShapeableImageView passed to the superclass
        // constructor.
        viewIdIndices = new SparseIntArray();
        viewIdIndices.put(R.id.btn_cta_open, 5);
    }
}
