/*
 * Binds the fragment_smr_configuration_profile_detail layout, whose root is a ConstraintLayout, to
 * a buttons container and a WebView. inflate creates the layout and passes it to bind. bind
 * returns a binding only when both children are found, and otherwise throws a NullPointerException
 * naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmrProfileDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final WebView detailWebView;

  private SmrProfileDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull WebView detailWebView) {
    this.root = rootView;
    this.buttonsLayout = buttonsLayout;
    this.detailWebView = detailWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SmrProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false so parent only supplies layout params. Adding to parent happens next,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_smr_configuration_profile_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmrProfileDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break jumps to the throw with id set to whichever of the two lookups returned null.
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.detailWebView;
      WebView detailWebView = ViewBindings.findChildViewById(rootView, id);
      if (detailWebView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SmrProfileDetailBinding((ConstraintLayout) rootView, buttonsLayout,
          detailWebView);
    }
    // If buttonsLayout is absent, detailWebView is never looked up, and the message ends with
    // :id/buttonsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
