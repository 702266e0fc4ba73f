/*
 * Connects a profile screen layout to a single click listener. The constructor has mapBindings
 * collect the layout's views into a 21-slot array, hands most of them to the superclass, keeps the
 * rest in private fields, then marks everything dirty. setClickListener and invalidateAll record
 * changes in mDirtyFlags under the object lock and request a rebind. executeBindings later takes
 * and clears those flags and, if a relevant bit is set, puts the current listener on five
 * clickable views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import it.abb.ekipconnect.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding {

/**
 * Maps view ids to slots 6 to 20 of the bindings array; slots 0 to 5 are not listed here, and they
 * are the views whose tags the constructor clears.
 */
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
@NonNull
private final android.widget.TextView myAbbTextView;
@NonNull
private final android.widget.TextView editProfileTextView;
@NonNull
private final android.widget.TextView newRoleTextView;

public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 21 is the highest slot in sViewsWithIds (20) plus one, so adding a view means growing
    // this count as well as the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
}
private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells the superclass that no observable fields are tracked, which is why onFieldChange
    // has no cases. Each cast relies on its slot holding that view type, and a mismatch throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (com.google.android.material.textview.MaterialTextView) bindings[9]
        , (com.google.android.material.card.MaterialCardView) bindings[3]
        , (android.widget.ImageView) bindings[14]
        , (com.google.android.material.textview.MaterialTextView) bindings[15]
        , (com.google.android.material.textview.MaterialTextView) bindings[7]
        , (com.google.android.material.textview.MaterialTextView) bindings[8]
        , (com.google.android.material.textview.MaterialTextView) bindings[10]
        , (com.google.android.material.textview.MaterialTextView) bindings[11]
        , (com.google.android.material.textview.MaterialTextView) bindings[12]
        , (com.google.android.material.textview.MaterialTextView) bindings[13]
        , (com.google.android.material.textview.MaterialTextView) bindings[19]
        , (com.google.android.material.textview.MaterialTextView) bindings[20]
        , (android.widget.TextView) bindings[5]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (android.widget.ProgressBar) bindings[16]
        );
    this.myAbbTextView = (android.widget.TextView) bindings[1];
    this.myAbbTextView.setTag(null);
    this.editProfileTextView = (android.widget.TextView) bindings[2];
    this.editProfileTextView.setTag(null);
    this.cardView.setTag(null);
    this.scrollRoot = (androidx.core.widget.NestedScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    this.newRoleTextView = (android.widget.TextView) bindings[4];
    this.newRoleTextView.setTag(null);
    this.renewRoleTextView.setTag(null);
    // invalidateAll runs last, so the first executeBindings pass sees every view field already
    // assigned.
    setRootTag(root);
    invalidateAll();
}

public void invalidateAll() {
    synchronized(this) {
            // Sets bit 1 alone and drops any pending bit 0. executeBindings() still reapplies
            // the listener because it tests both bits.
            mDirtyFlags = 0x2L;
    }
    requestRebind();
}

@Override
public boolean hasPendingBindings() {
    synchronized(this) {
        // Before invalidateAll runs, the initial all-ones value already reports pending work.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
}

@Override
public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    // The lock keeps this update from racing with the snapshot taken in executeBindings().
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so the listener can be set only through setClickListener, never
    // by a generic variable call.
    return false;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default:
            return false;
    }
}

@Override
protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, and the views are updated outside it; a
    // listener set after the copy raises bit 0 again and causes another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    // The mask 0x3 covers both bits, so either a new listener or a full invalidation rewires all
    // five views. Right after construction the flags are 0x2, which passes the test and sets the
    // listener, or null if none was given yet.
    if ((dirtyFlags & 0x3L) != 0) {
        // One listener serves all five views, so it must tell them apart by the View it receives.
        this.cardView.setOnClickListener(clickListener);
        this.myAbbTextView.setOnClickListener(clickListener);
        this.editProfileTextView.setOnClickListener(clickListener);
        this.newRoleTextView.setOnClickListener(clickListener);
        this.renewRoleTextView.setOnClickListener(clickListener);
    }
}
// bit 0: click listener changed, bit 1: full rebind requested
private  long mDirtyFlags = 0xffffffffffffffffL;
}
