/*
 * Binds the EULA activity layout, giving access to the agree and exit buttons, a WebView, a
 * LinearLayout and a text view. Callers without a parent use the one-argument inflate, which
 * passes a null parent and no attach. The three-argument form inflates detached, adds the root to
 * the parent on request, and then calls bind. bind checks five children in a fixed order and
 * throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EulaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final TextView textView;

  private EulaBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
      @NonNull LinearLayout contentLayout, @NonNull WebView contentWebView,
      @NonNull Button exitButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.contentLayout = contentLayout;
    this.contentWebView = contentWebView;
    this.exitButton = exitButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EulaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent; attachToParent is false,
    // so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EulaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EulaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.agreeButton;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      // The field name contentLayout differs from the resource ID looked up here; code reads the
      // field, while the layout file must still define this ID.
      id = R.id.constraintLayout2;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentWebView;
      WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.exitButton;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // All five children exist at this point; the root is cast to ConstraintLayout here, so any
      // other root type throws ClassCastException.
      return new EulaBinding((ConstraintLayout) rootView, agreeButton, contentLayout, contentWebView,
          exitButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
