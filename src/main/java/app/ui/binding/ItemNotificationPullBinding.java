/*
 * Declares the data-binding type for the item_notification_pull layout: six child views as final
 * fields plus a LocalNotificationPull binding component. A subclass implements
 * setBindingComponent. bind attaches to an already inflated root by handing this layout's id to
 * ViewDataBinding.bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import notifications.LocalNotificationPull;

public abstract class ItemNotificationPullBinding extends ViewDataBinding {
  public final MaterialTextView actionText;

  public final MaterialTextView bodyText;

  public final ConstraintLayout container;

  public final MaterialTextView dateText;

  public final ShapeableImageView image;

  public final MaterialTextView titleText;

  /**
   * Protected so an implementing subclass can read it; setBindingComponent is the only declared
   * way to fill it.
   */
  protected LocalNotificationPull mDataBindingComponent;

  /**
   * Constructor arguments come in a different order from the field declarations, so match each one
   * by name when adding a view.
   */
  protected ItemNotificationPullBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView image, ConstraintLayout container, MaterialTextView actionText,
      MaterialTextView bodyText, MaterialTextView dateText, MaterialTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.bodyText = bodyText;
    this.container = container;
    this.dateText = dateText;
    this.image = image;
    this.titleText = titleText;
  }

  public abstract void setBindingComponent(LocalNotificationPull bindingComponent);

  public static ItemNotificationPullBinding bind(View root) {
    // Uses the default component registered with DataBindingUtil; passes null through when none is
    // set.
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNotificationPullBinding bind(View root,
      Object component) {
    // The cast holds only when root was inflated from item_notification_pull, since the layout id
    // passed here selects which binding the library builds.
    return (ItemNotificationPullBinding) ViewDataBinding.bind(component, root,
        R.layout.item_notification_pull);
  }
}
