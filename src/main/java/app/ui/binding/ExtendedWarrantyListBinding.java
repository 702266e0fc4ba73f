/*
 * Gives typed access to the seven views of fragment_extended_warranty_list under a
 * ConstraintLayout root: an add button, a Group with an icon and a label, a RecyclerView, and a
 * text-input layout with its edit field. The constructor is private, so inflate and bind are the
 * only ways to obtain an instance. inflate creates the tree and delegates to bind, which resolves
 * every id before constructing anything. A returned binding therefore has all seven fields set,
 * and a layout lacking any of them makes bind throw instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class ExtendedWarrantyListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FloatingActionButton fabCtaExtendedWarrantyAdd;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so toggling this
   * one field can show or hide several views together. Which views it references is set in the
   * layout.
   */
  public final Group grpNoExtendedWarranty;

  public final ShapeableImageView icNoExtendedWarranty;

  public final MaterialTextView lblNoExtendedWarranty;

  public final RecyclerView rvExtendedWarrantyList;

  public final TextInputLayout tilExtendedWarrantyTextFilter;

  /**
   * This is found by its own id rather than through tilExtendedWarrantyTextFilter, so both views
   * must carry ids in the layout for bind to succeed.
   */
  public final TextInputEditText txtExtendedWarrantyTextFilter;

  private ExtendedWarrantyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabCtaExtendedWarrantyAdd,
      @NonNull Group grpNoExtendedWarranty, @NonNull ShapeableImageView icNoExtendedWarranty,
      @NonNull MaterialTextView lblNoExtendedWarranty,
      @NonNull RecyclerView rvExtendedWarrantyList,
      @NonNull TextInputLayout tilExtendedWarrantyTextFilter,
      @NonNull TextInputEditText txtExtendedWarrantyTextFilter) {
    this.rootView = rootView;
    this.fabCtaExtendedWarrantyAdd = fabCtaExtendedWarrantyAdd;
    this.grpNoExtendedWarranty = grpNoExtendedWarranty;
    this.icNoExtendedWarranty = icNoExtendedWarranty;
    this.lblNoExtendedWarranty = lblNoExtendedWarranty;
    this.rvExtendedWarrantyList = rvExtendedWarrantyList;
    this.tilExtendedWarrantyTextFilter = tilExtendedWarrantyTextFilter;
    this.txtExtendedWarrantyTextFilter = txtExtendedWarrantyTextFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendedWarrantyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The inflated root is returned unattached
    // and added by addView only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_extended_warranty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendedWarrantyListBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the last view that was looked up as missing.
    int id;
    missingId: {
      // The seven lookups run in a fixed order, and the first one returning null leaves id at that
      // view. For example, a missing ic_no_extended_warranty stops the chain after two successes,
      // with id equal to R.id.ic_no_extended_warranty.
      id = R.id.fab_cta_extended_warranty_add;
      FloatingActionButton fabCtaExtendedWarrantyAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabCtaExtendedWarrantyAdd == null) {
        break missingId;
      }

      id = R.id.grp_no_extended_warranty;
      Group grpNoExtendedWarranty = ViewBindings.findChildViewById(rootView, id);
      if (grpNoExtendedWarranty == null) {
        break missingId;
      }

      id = R.id.ic_no_extended_warranty;
      ShapeableImageView icNoExtendedWarranty = ViewBindings.findChildViewById(rootView, id);
      if (icNoExtendedWarranty == null) {
        break missingId;
      }

      id = R.id.lbl_no_extended_warranty;
      MaterialTextView lblNoExtendedWarranty = ViewBindings.findChildViewById(rootView, id);
      if (lblNoExtendedWarranty == null) {
        break missingId;
      }

      id = R.id.rv_extended_warranty_list;
      RecyclerView rvExtendedWarrantyList = ViewBindings.findChildViewById(rootView, id);
      if (rvExtendedWarrantyList == null) {
        break missingId;
      }

      id = R.id.til_extended_warranty_text_filter;
      TextInputLayout tilExtendedWarrantyTextFilter = ViewBindings.findChildViewById(rootView, id);
      if (tilExtendedWarrantyTextFilter == null) {
        break missingId;
      }

      id = R.id.txt_extended_warranty_text_filter;
      TextInputEditText txtExtendedWarrantyTextFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtExtendedWarrantyTextFilter == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown after all lookups have passed.
      return new ExtendedWarrantyListBinding((ConstraintLayout) rootView,
          fabCtaExtendedWarrantyAdd, grpNoExtendedWarranty, icNoExtendedWarranty,
          lblNoExtendedWarranty, rvExtendedWarrantyList, tilExtendedWarrantyTextFilter,
          txtExtendedWarrantyTextFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
