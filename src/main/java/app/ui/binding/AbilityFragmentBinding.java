/*
 * Wraps one inflated layout whose root is a NestedScrollView and exposes its required child views
 * as final typed fields. inflate builds the view tree and passes its root to bind. bind resolves
 * each child by id and returns a complete binding, or throws and names the first id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class AbilityFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button qrcodeScanButton;

  @NonNull
  public final Button eamButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View divider;

  private AbilityFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull Button qrcodeScanButton, @NonNull Button eamButton,
      @NonNull NestedScrollView scrollView, @NonNull TextView textView, @NonNull View divider) {
    this.rootView = rootView;
    this.qrcodeScanButton = qrcodeScanButton;
    this.eamButton = eamButton;
    this.scrollView = scrollView;
    this.textView = textView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AbilityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, so bind
    // always receives the NestedScrollView; attaching, when requested, is done on the next line by
    // hand.
    View root = inflater.inflate(R.layout.fragment_abb_ability, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbilityFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A break skips the return and lands on the throw below, so only the first missing view in
    // lookup order is reported; with eamButton absent, for example, the message names eamButton
    // even if textView is absent too.
    missingId: {
      id = R.id.btn_eam_qrcode_scan;
      Button qrcodeScanButton = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeScanButton == null) {
        break missingId;
      }

      id = R.id.eamButton;
      Button eamButton = ViewBindings.findChildViewById(rootView, id);
      if (eamButton == null) {
        break missingId;
      }

      // The root itself is the scroll view, so it is cast rather than looked up; scrollView and
      // getRoot return the same object, and a root of another type fails here with
      // ClassCastException.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.textView19;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new AbilityFragmentBinding((NestedScrollView) rootView, qrcodeScanButton, eamButton,
          scrollView, textView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
