/*
 * Wraps a view that is itself a MaterialTextView and exposes it as both root and text. There is no
 * inflate method here, so callers must already have the view and pass it to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

public final class SingleTextViewBinding implements ViewBinding {

@NonNull
private final MaterialTextView root;

@NonNull
public final MaterialTextView text;

private SingleTextViewBinding(@NonNull MaterialTextView rootView, @NonNull MaterialTextView text) {
  this.root = rootView;
  this.text = text;
}

@Override
@NonNull
public MaterialTextView getRoot() {
  return root;
}

@NonNull
public static SingleTextViewBinding bind(@NonNull View rootView) {
  // A null view fails here with a message naming rootView; any view that is not a MaterialTextView
  // throws ClassCastException at the cast below.
  if (rootView == null) {
      throw new NullPointerException("rootView");
  }

  MaterialTextView text = (MaterialTextView) rootView;

  return new SingleTextViewBinding((MaterialTextView) rootView, text);
}
}
