/*
 * Binds a row made of a name label, a switch, a colour view and a vertical guideline under a
 * ConstraintLayout root that the caller inflates. bind resolves the four children by ID and builds
 * the holder. When a view is missing, the first missing ID in lookup order is named in the thrown
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class LineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView lineNameLabel;

  @NonNull
  public final SwitchMaterial lineSwitch;

  /**
   * Typed as a plain View, so a view of any class under view_line_color satisfies the lookup.
   */
  @NonNull
  public final View lineColorView;

  @NonNull
  public final Guideline verticalGuideline;

  private LineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView lineNameLabel, @NonNull SwitchMaterial lineSwitch,
      @NonNull View lineColorView, @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.lineNameLabel = lineNameLabel;
    this.lineSwitch = lineSwitch;
    this.lineColorView = lineColorView;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, which is then reported by its ID.
    int id;
    missingId: {
      // The guideline is searched first but passed last to the constructor. Reordering the lookups
      // only changes which ID is reported when several are missing, not the binding that results.
      id = R.id.gdl_v_67p;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.lbl_line_name;
      MaterialTextView lineNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (lineNameLabel == null) {
        break missingId;
      }

      id = R.id.swt_line;
      SwitchMaterial lineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lineSwitch == null) {
        break missingId;
      }

      id = R.id.view_line_color;
      View lineColorView = ViewBindings.findChildViewById(rootView, id);
      if (lineColorView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException after all four
      // lookups have succeeded.
      return new LineItemBinding((ConstraintLayout) rootView, lineNameLabel, lineSwitch,
          lineColorView, verticalGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
