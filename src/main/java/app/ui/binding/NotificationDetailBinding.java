/*
 * Binds the notification detail dialog layout through data binding. The only view it updates is
 * the image, which gets the click handler. setClickHandler stores the listener, sets dirty bit 0x2
 * and requests a rebind. executeBindings then takes the flags, clears them, and applies the
 * listener when bit 0x2 or the invalidation bit 0x4 is set. The LocalNotificationPull passed to
 * setBindingComponent is only stored, and no view here reads it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

import notifications.LocalNotificationPull;

public class NotificationDetailBinding extends NotificationPullDetailDialogBinding  {

    @Nullable
    private static final SparseIntArray viewIdIndices;
    /**
     * Bits of this field: 0x1 means a change to the observed notification, 0x2 means a new click
     * handler, and 0x4 means a full invalidation. Every access to it holds the instance lock.
     */
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public NotificationDetailBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // mapBindings fills five slots, indices 0 to 4. viewIdIndices places the label, the
        // barrier and the web view in slots 2, 3 and 4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, viewIdIndices));
    }

    private NotificationDetailBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 1
                , (Barrier) bindings[3]
                , (ShapeableImageView) bindings[1]
                , (MaterialTextView) bindings[2]
                , (WebView) bindings[4]
        );
        this.dirtyFlags = -1L;
        this.image.setTag(null);
        // Slot 0 is the root ConstraintLayout. It is kept in this class because the superclass
        // constructor call does not receive it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // invalidateAll replaces the -1 set above with 4, so the first executeBindings applies the
        // current handler.
        invalidateAll();
    }

    private boolean onChangeViewModel(LocalNotificationPull viewModel, int fieldId) {
        // Only fieldId 0, a change to the whole object, sets a bit. Any other property change
        // returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LocalNotificationPull) object, fieldId);
        }
        return false;
    }

    @Override
    public void setBindingComponent(@Nullable LocalNotificationPull bindingComponent) {
        // This sets no dirty bit and requests no rebind, so storing a new notification leaves the
        // views unchanged until something else triggers a rebind.
        this.mDataBindingComponent = bindingComponent;
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // The value 4 alone is enough, because the mask 0x6 in executeBindings includes it.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        android.view.View.OnClickListener handler;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a handler set during binding
            // causes one more pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        handler = this.mClickHandler;
        // Example: after setClickHandler the flags are 0x2, 0x2 & 0x6 is non-zero, and the
        // listener is applied. A flag of 0x1 alone matches nothing here.
        if ((dirtyFlags & 0x6L) != 0) {
            this.image.setOnClickListener(handler);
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
        viewIdIndices = new SparseIntArray();
        viewIdIndices.put(R.id.lbl_notification_detail, 2);
        viewIdIndices.put(R.id.brr_notification_detail_header, 3);
        viewIdIndices.put(R.id.wv_notification_detail, 4);
    }
}
