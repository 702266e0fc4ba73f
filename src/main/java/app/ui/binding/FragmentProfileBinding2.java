package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import it.abb.ekipconnect.R;

/**
 * Data binding for the profile layout. Its only bound value is the click listener, which is
 * applied to the five views cleared of tags below.
 */
public class FragmentProfileBinding2 extends FragmentProfileBinding {

@Nullable
private static final SparseIntArray sViewsWithIds;
static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gdl_v_e_80, 6);
    sViewsWithIds.put(R.id.nameTextView, 7);
    sViewsWithIds.put(R.id.jobTextView, 8);
    sViewsWithIds.put(R.id.businessPhonesTextView, 9);
    sViewsWithIds.put(R.id.mobilePhoneTextView, 10);
    sViewsWithIds.put(R.id.emailTextView, 11);
    sViewsWithIds.put(R.id.managerTextView, 12);
    sViewsWithIds.put(R.id.locationTextView, 13);
    sViewsWithIds.put(R.id.profileImageView, 14);
    sViewsWithIds.put(R.id.profileAcronymTextView, 15);
    sViewsWithIds.put(R.id.progressBar, 16);
    sViewsWithIds.put(R.id.profileRoleItem, 17);
    sViewsWithIds.put(R.id.lbl_role_item_header, 18);
    sViewsWithIds.put(R.id.profileRoleTextView, 19);
    sViewsWithIds.put(R.id.profileRoleDescriptionTextView, 20);
}
@NonNull
private final NestedScrollView scrollRoot;

public FragmentProfileBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
}
private FragmentProfileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.textview.MaterialTextView) bindings[9]
        , (com.google.android.material.card.MaterialCardView) bindings[3]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[11]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[8]
        , (com.google.android.material.textview.MaterialTextView) bindings[18]
        , (com.google.android.material.textview.MaterialTextView) bindings[13]
        , (com.google.android.material.textview.MaterialTextView) bindings[12]
        , (com.google.android.material.textview.MaterialTextView) bindings[10]
        , (com.google.android.material.textview.MaterialTextView) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (com.google.android.material.textview.MaterialTextView) bindings[15]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.TextView) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (com.google.android.material.textview.MaterialTextView) bindings[19]
        , (android.widget.ProgressBar) bindings[16]
        , (android.widget.TextView) bindings[4]
        );
    // Clears the tags these views carried for mapping, so the tags are free for other use
    // afterwards.
    this.cardView.setTag(null);
    this.secondaryTextView.setTag(null);
    this.scrollRoot = (androidx.core.widget.NestedScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    this.primaryTextView.setTag(null);
    this.statusTextView.setTag(null);
    this.emptyTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
}

public void invalidateAll() {
    synchronized(this) {
            // Sets bit 1 alone and drops any pending bit 0. l() still reapplies the listener
            // because it tests both bits.
            mDirtyFlags = 0x2L;
    }
    z();
}

@Override
public boolean q() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
}

@Override
public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    // The lock keeps this update from racing with the snapshot taken in l().
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    c(55);
    super.z();
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so every field change is ignored.
    switch (localFieldId) {
        default:
            return false;
    }
}

@Override
protected void l() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock. A flag set while the listeners are being applied then
    // survives for the next pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    // 0x3 covers both the listener bit and the full-rebind bit. A null listener is applied as
    // well, which removes earlier ones.
    if ((dirtyFlags & 0x3L) != 0) {
        this.cardView.setOnClickListener(clickListener);
        this.secondaryTextView.setOnClickListener(clickListener);
        this.primaryTextView.setOnClickListener(clickListener);
        this.statusTextView.setOnClickListener(clickListener);
        this.emptyTextView.setOnClickListener(clickListener);
    }
}
// bit 0: click listener changed, bit 1: full rebind requested
private  long mDirtyFlags = 0xffffffffffffffffL;
}
