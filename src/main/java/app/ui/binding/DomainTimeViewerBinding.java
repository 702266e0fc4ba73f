/*
 * Wraps the root of one inflated chart screen and keeps typed references to its child views, so
 * callers reach them without repeated lookups. inflate builds the view tree and passes it to bind,
 * which finds each child by ID once and returns an immutable holder. The chart and the title text
 * are required, and bind throws an exception naming the first one it cannot find. The other six
 * references are stored even when null, so callers must check them before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DomainTimeViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LineChart chart;

  /**
   * Nullable: bind stores whatever the lookup returns, so this field and the other nullable ones
   * can hold null at run time.
   */
  @Nullable
  public final ShapeableImageView linesImageView;

  @Nullable
  public final MaterialTextView digitalSignalsText;

  @Nullable
  public final MaterialTextView signalInfoText;

  @NonNull
  public final MaterialTextView titleText;

  @Nullable
  public final NestedScrollView scrollView;

  @Nullable
  public final View separator;

  private DomainTimeViewerBinding(@NonNull ConstraintLayout rootView, @NonNull LineChart chart,
      @Nullable ShapeableImageView linesImageView, @Nullable MaterialTextView digitalSignalsText,
      @Nullable MaterialTextView signalInfoText, @NonNull MaterialTextView titleText,
      @Nullable NestedScrollView scrollView, @Nullable View separator) {
    this.rootView = rootView;
    this.chart = chart;
    this.linesImageView = linesImageView;
    this.digitalSignalsText = digitalSignalsText;
    this.signalInfoText = signalInfoText;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DomainTimeViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout's own root rather than the
    // parent, while passing parent still lets the inflater build fitting layout params.
    View root = inflater.inflate(R.layout.fragment_ekip_tools_data_viewer_domain_time, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomainTimeViewerBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup first stores its ID in id, so a break leaves id naming the missing
    // view. For example, if the chart exists but the title does not, id ends as the title's ID and
    // the message names it.
    missingId: {
      id = R.id.chart_viewer_domain_time_1;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      ShapeableImageView linesImageView = ViewBindings.findChildViewById(rootView,
          R.id.cta_view_domain_time_1_lines);

      MaterialTextView digitalSignalsText = ViewBindings.findChildViewById(rootView,
          R.id.cta_viewer_domain_time_digital_signals);

      MaterialTextView signalInfoText = ViewBindings.findChildViewById(rootView,
          R.id.cta_viewer_domain_time_signal_info);

      id = R.id.lbl_view_domain_time_1_title;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView,
          R.id.nsv_chart_viewer_domain_time);

      View separator = ViewBindings.findChildViewById(rootView, R.id.sep_1);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DomainTimeViewerBinding((ConstraintLayout) rootView, chart, linesImageView,
          digitalSignalsText, signalInfoText, titleText, scrollView, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
