/*
 * Declares the data-binding holder for the fragment_notifications_pull_list layout. It has six
 * views as fields and two bindable values, a NotificationPullViewModel and an int count. The class
 * is abstract, so setCount and setPullViewModel must be implemented by a subclass. inflate
 * delegates to ViewDataBinding.inflateInternal, which both inflates and binds, so this class has
 * no separate bind step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public  abstract class NotificationPullListBinding extends ViewDataBinding {
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ShapeableImageView iconImage;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final TextInputEditText searchEditText;

  /**
   * Until something assigns them, this field is null and count is 0, the Java defaults.
   */
  protected NotificationPullViewModel pullViewModel;

  protected int count;

  protected NotificationPullListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group contentGroup, ShapeableImageView iconImage,
      MaterialTextView messageText, RecyclerView recyclerView, TextInputLayout searchLayout,
      TextInputEditText searchEditText) {
    // The component, root and observed-field count are handed to ViewDataBinding, which manages
    // them.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentGroup = contentGroup;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.searchEditText = searchEditText;
  }

  public abstract void setCount(int count);

  /**
   * null is an accepted argument, so an implementation has to cope with an absent model.
   */
  public abstract void setPullViewModel(
      @Nullable NotificationPullViewModel pullViewModel);

  @NonNull
  public static NotificationPullListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil, which is null if none was
    // ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationPullListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the plain view bindings, attachToRoot goes straight to the data-binding inflate, so
    // the inflater itself attaches the view.
    return (NotificationPullListBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_notifications_pull_list, root, attachToRoot, component);
  }
}
