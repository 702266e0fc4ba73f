/*
 * Declares the data-binding type for the notification pull detail dialog layout: a barrier, an
 * image, a text view and a WebView. It also holds a click handler and a LocalNotificationPull
 * component for subclasses to fill through the two abstract setters. inflate delegates building
 * and attaching to ViewDataBinding.inflateInternal.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import notifications.LocalNotificationPull;

public abstract class NotificationPullDetailDialogBinding extends ViewDataBinding {
  public final Barrier barrier;

  public final ShapeableImageView image;

  public final MaterialTextView text;

  public final WebView webView;

  /**
   * Filled through setClickHandler in an implementing subclass; this class only stores the field.
   */
  protected View.OnClickListener mClickHandler;

  protected LocalNotificationPull mDataBindingComponent;

  protected NotificationPullDetailDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, ShapeableImageView image, MaterialTextView text,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.image = image;
    this.text = text;
    this.webView = webView;
  }

  public abstract void setClickHandler(View.OnClickListener clickHandler);

  public abstract void setBindingComponent(LocalNotificationPull bindingComponent);

  public static NotificationPullDetailDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the deprecated overload below does the
    // work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationPullDetailDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Unlike the view bindings in this package, attaching is left to inflateInternal, so
    // attachToRoot is passed straight through. The cast depends on this layout id.
    return (NotificationPullDetailDialogBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_fragment_notification_pull_detail, root, attachToRoot, component);
  }
}
