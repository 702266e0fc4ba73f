/*
 * Holds typed references to the views of the fragment_remote_assistance_call_detail_completed
 * layout, whose root is a NestedScrollView. inflate builds the view tree from that layout and
 * hands the root to bind. bind looks up each child view by id and constructs the binding only once
 * all eight lookups succeed. The constructor is private, so inflate and bind are the only ways to
 * get an instance, and every public field is non-null once one exists; a missing view instead ends
 * bind with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class CallDetailCompletedBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the same NestedScrollView
   * instance that bind received.
   */
  private final NestedScrollView rootView;

  public final LinearLayout activeStatusLayout;

  public final MaterialTextView countryTextView;

  public final MaterialTextView dateTimeTextView;

  public final MaterialTextView phoneTextView;

  public final MaterialTextView productTypeTextView;

  public final MaterialTextView rateCallTextView;

  public final MaterialTextView slotDetailTextView;

  public final MaterialTextView statusTextView;

  private CallDetailCompletedBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout activeStatusLayout, @NonNull MaterialTextView countryTextView,
      @NonNull MaterialTextView dateTimeTextView, @NonNull MaterialTextView phoneTextView,
      @NonNull MaterialTextView productTypeTextView, @NonNull MaterialTextView rateCallTextView,
      @NonNull MaterialTextView slotDetailTextView, @NonNull MaterialTextView statusTextView) {
    this.rootView = rootView;
    this.activeStatusLayout = activeStatusLayout;
    this.countryTextView = countryTextView;
    this.dateTimeTextView = dateTimeTextView;
    this.phoneTextView = phoneTextView;
    this.productTypeTextView = productTypeTextView;
    this.rateCallTextView = rateCallTextView;
    this.slotDetailTextView = slotDetailTextView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CallDetailCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that suit it. Because
    // attachToRoot is false, the returned root is the layout's own root rather than the parent,
    // and attaching happens below through addView. With attachToParent true the parent must not be
    // null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallDetailCompletedBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the last view that was looked up as missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent view. For example, if
      // dateTimeTextView is absent, the two earlier lookups succeed, id is left at
      // R.id.dateTimeTextView, and the later five are never tried.
      id = R.id.activeStatusLayout;
      // findChildViewById searches below the root, so a root that is not a ViewGroup yields null
      // here and fails on this first id.
      LinearLayout activeStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeStatusLayout == null) {
        break missingId;
      }

      id = R.id.countryTextView;
      MaterialTextView countryTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryTextView == null) {
        break missingId;
      }

      id = R.id.dateTimeTextView;
      MaterialTextView dateTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTextView == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      MaterialTextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.productTypeTextView;
      MaterialTextView productTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (productTypeTextView == null) {
        break missingId;
      }

      id = R.id.rateCallTextView;
      MaterialTextView rateCallTextView = ViewBindings.findChildViewById(rootView, id);
      if (rateCallTextView == null) {
        break missingId;
      }

      id = R.id.slotDetailTextView;
      MaterialTextView slotDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (slotDetailTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      MaterialTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a NestedScrollView; any other root type throws
      // ClassCastException here even when every child was found.
      return new CallDetailCompletedBinding((NestedScrollView) rootView, activeStatusLayout,
          countryTextView, dateTimeTextView, phoneTextView, productTypeTextView, rateCallTextView,
          slotDetailTextView, statusTextView);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
