/*
 * Binds the fragment_m4m_configuration layout, whose root is a LinearLayout, to typed fields for a
 * bluetooth block, date and time sync views, a configurations RecyclerView and a factory reset
 * button. inflate builds the tree and hands it to bind. bind resolves the required children by ID
 * in order and throws a NullPointerException naming the first one that is absent. containerLayout
 * is the exception among the child fields: it is not looked up but taken from the root itself, so
 * containerLayout and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class M4mConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout here, unlike the TextView of the same name in
   * EkipConfigurationBinding. Code handling both bindings cannot use this field in the same way.
   */
  @NonNull
  public final RelativeLayout bleInfoButtonLayout;

  @NonNull
  public final LinearLayout bluetoothLayout;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView configurationsRecyclerView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ProgressBar dateTimeSyncProgressBar;

  @NonNull
  public final Button factoryResetButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView syncTimeTextView;

  @NonNull
  public final TextView timeTextView;

  /**
   * Receives the root twice, as rootView and as containerLayout. Several parameters share a type,
   * so the order must follow the call in bind exactly.
   */
  private M4mConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bleInfoButtonLayout, @NonNull LinearLayout bluetoothLayout,
      @NonNull LinearLayout containerLayout, @NonNull RecyclerView configurationsRecyclerView,
      @NonNull TextView dateTextView, @NonNull ProgressBar dateTimeSyncProgressBar,
      @NonNull Button factoryResetButton, @NonNull ImageView imageView,
      @NonNull ImageView arrowImageView, @NonNull TextView syncTimeTextView,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.bleInfoButtonLayout = bleInfoButtonLayout;
    this.bluetoothLayout = bluetoothLayout;
    this.containerLayout = containerLayout;
    this.configurationsRecyclerView = configurationsRecyclerView;
    this.dateTextView = dateTextView;
    this.dateTimeSyncProgressBar = dateTimeSyncProgressBar;
    this.factoryResetButton = factoryResetButton;
    this.imageView = imageView;
    this.arrowImageView = arrowImageView;
    this.syncTimeTextView = syncTimeTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M4mConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. The attach happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_m4m_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M4mConfigurationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bleInfoButtonLayout;
      RelativeLayout bleInfoButtonLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bleInfoButtonLayout == null) {
        break missingId;
      }

      id = R.id.bluetoothLayout;
      LinearLayout bluetoothLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bluetoothLayout == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly, and id still holds
      // R.id.bluetoothLayout here. A root that is not a LinearLayout throws ClassCastException at
      // this point, before the remaining views are checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.configurationsRecyclerView;
      RecyclerView configurationsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (configurationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dateTimeSyncProgressBar;
      ProgressBar dateTimeSyncProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dateTimeSyncProgressBar == null) {
        break missingId;
      }

      id = R.id.factoryResetButton;
      Button factoryResetButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (factoryResetButton == null) {
        break missingId;
      }

      // The field names differ from their IDs, so a search of the layout for imageView or
      // arrowImageView finds nothing. The IDs used are imageView12 and imageViewarrow113.
      id = R.id.imageView12;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewarrow113;
      ImageView arrowImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.syncTimeTextView;
      TextView syncTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncTimeTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      return new M4mConfigurationBinding((LinearLayout) rootView, bleInfoButtonLayout,
          bluetoothLayout, containerLayout, configurationsRecyclerView, dateTextView,
          dateTimeSyncProgressBar, factoryResetButton, imageView, arrowImageView, syncTimeTextView,
          timeTextView);
    }
    // Only a failed lookup reaches here. For example, with no factoryResetButton, id is
    // R.id.factoryResetButton and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
