/*
 * Binds the fragment_m4m_configuration_iesettings layout. It has a LinearLayout root, two
 * RelativeLayouts (configurationImportButton and configurationExportButton), their TextViews, a
 * LinearLayout named configurationImportExportButtonsLayout and four ImageViews. inflate creates
 * the tree, and bind looks up all nine required children in turn. Only when every lookup succeeds
 * does bind build the holder, so callers can rely on every public field being non-null. The holder
 * stores references and nothing else.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class EkipConfigurationIesettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final RelativeLayout configurationExportButton;

  @NonNull
  public final TextView configurationExportTextView;

  @NonNull
  public final RelativeLayout configurationImportButton;

  @NonNull
  public final LinearLayout configurationImportExportButtonsLayout;

  @NonNull
  public final TextView configurationImportTextView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView1222;

  private EkipConfigurationIesettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow1, @NonNull ImageView arrow2,
      @NonNull RelativeLayout configurationExportButton,
      @NonNull TextView configurationExportTextView,
      @NonNull RelativeLayout configurationImportButton,
      @NonNull LinearLayout configurationImportExportButtonsLayout,
      @NonNull TextView configurationImportTextView, @NonNull ImageView imageView12,
      @NonNull ImageView imageView1222) {
    this.rootView = rootView;
    this.arrow1 = arrow1;
    this.arrow2 = arrow2;
    this.configurationExportButton = configurationExportButton;
    this.configurationExportTextView = configurationExportTextView;
    this.configurationImportButton = configurationImportButton;
    this.configurationImportExportButtonsLayout = configurationImportExportButtonsLayout;
    this.configurationImportTextView = configurationImportTextView;
    this.imageView12 = imageView12;
    this.imageView1222 = imageView1222;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent may be true only when parent is non-null, because the attach step below calls
   * parent.addView.
   */
  @NonNull
  public static EkipConfigurationIesettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.fragment_m4m_configuration_iesettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkipConfigurationIesettingsBinding bind(@NonNull View rootView) {
    // Every lookup below follows one pattern: set id, search below rootView, and break out on
    // null.
    int id;
    missingId: {
      // Lookups run in declaration order, starting with arrow1, and the first one missing stops
      // the search.
      id = R.id.arrow1;
      ImageView arrow1 = ViewBindings.findChildViewById(rootView, id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.arrow2;
      ImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.configurationExportButton;
      RelativeLayout configurationExportButton = ViewBindings.findChildViewById(rootView, id);
      if (configurationExportButton == null) {
        break missingId;
      }

      id = R.id.configurationExportTextView;
      TextView configurationExportTextView = ViewBindings.findChildViewById(rootView, id);
      if (configurationExportTextView == null) {
        break missingId;
      }

      id = R.id.configurationImportButton;
      RelativeLayout configurationImportButton = ViewBindings.findChildViewById(rootView, id);
      if (configurationImportButton == null) {
        break missingId;
      }

      // The field is typed LinearLayout, so the view with this id must be a LinearLayout or a
      // subclass, or the assignment throws ClassCastException.
      id = R.id.configurationImportExportButtonsLayout;
      LinearLayout configurationImportExportButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (configurationImportExportButtonsLayout == null) {
        break missingId;
      }

      id = R.id.configurationImportTextView;
      TextView configurationImportTextView = ViewBindings.findChildViewById(rootView, id);
      if (configurationImportTextView == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView1222;
      ImageView imageView1222 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1222 == null) {
        break missingId;
      }

      // Arguments go in by position, so they must match the private constructor's parameter order;
      // swapping two views of the same type would still compile but bind the wrong fields.
      return new EkipConfigurationIesettingsBinding((LinearLayout) rootView, arrow1, arrow2,
          configurationExportButton, configurationExportTextView, configurationImportButton,
          configurationImportExportButtonsLayout, configurationImportTextView, imageView12,
          imageView1222);
    }
    // Example: if imageView12 is absent but all earlier views exist, id still holds
    // R.id.imageView12, imageView1222 is never searched, and the message names imageView12.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
