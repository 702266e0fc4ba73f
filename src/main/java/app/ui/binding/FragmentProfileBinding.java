/*
 * Declares the view references and inflate entry points for the fragment_profile layout under the
 * data binding library instead of plain view binding. A subclass fills the fields through the
 * protected constructor, which forwards the binding component, root and local field count to
 * ViewDataBinding. Both inflate overloads go through ViewDataBinding.inflateInternal, which
 * returns the binding registered for the layout, and the result is cast back to this type. A click
 * listener comes in through the abstract setClickListener and is kept in clickListener.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentProfileBinding extends ViewDataBinding {
    public final MaterialTextView titleTextView;
    public final MaterialCardView cardView;
    public final ImageView profileImageView;
    public final MaterialTextView footerTextView;
    public final MaterialTextView addressTextView;
    public final MaterialTextView modeTextView;
    public final MaterialTextView phoneTextView;
    public final MaterialTextView mailTextView;
    public final MaterialTextView unitTextView;
    public final MaterialTextView statusValueTextView;
    public final MaterialTextView actionTextView;
    public final MaterialTextView versionTextView;
    public final TextView renewRoleTextView;
    /**
     * Guideline is a ConstraintLayout helper that other views are positioned against; it draws
     * nothing itself.
     */
    public final Guideline headerGuideline;
    public final ConstraintLayout contentLayout;
    public final ProgressBar progressBar;

    // Data-binding variable, assigned by the generated implementation of setClickListener
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /**
     * Sixteen view references follow the three ViewDataBinding arguments, in the same order as the
     * fields. The subclass must pass them in exactly this order: many are MaterialTextView, so
     * swapping two of them would still compile and bind the wrong view.
     */
    protected FragmentProfileBinding(
            Object _bindingComponent, View _root, int _localFieldCount,
            MaterialTextView titleTextView, MaterialCardView cardView, ImageView profileImageView,
            MaterialTextView footerTextView, MaterialTextView addressTextView, MaterialTextView modeTextView,
            MaterialTextView phoneTextView, MaterialTextView mailTextView, MaterialTextView unitTextView,
            MaterialTextView statusValueTextView, MaterialTextView actionTextView, MaterialTextView versionTextView,
            TextView renewRoleTextView, Guideline headerGuideline, ConstraintLayout contentLayout,
            ProgressBar progressBar
    ) {
        // super runs first, as Java requires, so ViewDataBinding records the root before the view
        // fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTextView = titleTextView;
        this.cardView = cardView;
        this.profileImageView = profileImageView;
        this.footerTextView = footerTextView;
        this.addressTextView = addressTextView;
        this.modeTextView = modeTextView;
        this.phoneTextView = phoneTextView;
        this.mailTextView = mailTextView;
        this.unitTextView = unitTextView;
        this.statusValueTextView = statusValueTextView;
        this.actionTextView = actionTextView;
        this.versionTextView = versionTextView;
        this.renewRoleTextView = renewRoleTextView;
        this.headerGuideline = headerGuideline;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
    }

    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil, which is null unless one has
        // been set.
        return inflate(inflater, container, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; the three-argument overload reaches the same code with the default
     * component.
     */
    @Deprecated
    public static FragmentProfileBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            boolean attachToRoot, @Nullable Object component
    ) {
        // inflateInternal inflates fragment_profile, attaching it to container when attachToRoot
        // is true, and returns the binding for that layout. The cast succeeds only if that binding
        // is a FragmentProfileBinding subclass.
        return (FragmentProfileBinding) ViewDataBinding.inflateInternal(
                inflater,
                it.abb.ekipconnect.R.layout.fragment_profile,
                container,
                attachToRoot,
                component
        );
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
