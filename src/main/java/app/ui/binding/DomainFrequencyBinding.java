/*
 * Binds the frequency-domain viewer layout to typed fields: a NestedScrollView root holding two
 * LineChart views, two image controls, a title label, a signal info label and a Guideline. inflate
 * creates the tree and passes it to bind. bind looks up seven children by id and stops at the
 * first missing one with a NullPointerException naming it. The scroll view is not looked up
 * because it is the root itself, so getRoot and scrollView return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class DomainFrequencyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LineChart frequencyChart1;

  @NonNull
  public final LineChart frequencyChart2;

  @NonNull
  public final ShapeableImageView lines1Image;

  @NonNull
  public final ShapeableImageView split1Image;

  @NonNull
  public final MaterialTextView signalInfoLabel;

  /**
   * A Guideline draws nothing of its own, yet bind still requires it, so removing it from the
   * layout makes binding throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MaterialTextView title1Label;

  /**
   * Same object as rootView, exposed publicly under a second name.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private DomainFrequencyBinding(@NonNull NestedScrollView rootView,
      @NonNull LineChart frequencyChart1, @NonNull LineChart frequencyChart2,
      @NonNull ShapeableImageView lines1Image, @NonNull ShapeableImageView split1Image,
      @NonNull MaterialTextView signalInfoLabel, @NonNull Guideline guideline,
      @NonNull MaterialTextView title1Label, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.frequencyChart1 = frequencyChart1;
    this.frequencyChart2 = frequencyChart2;
    this.lines1Image = lines1Image;
    this.split1Image = split1Image;
    this.signalInfoLabel = signalInfoLabel;
    this.guideline = guideline;
    this.title1Label = title1Label;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DomainFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root layout params built for that
    // parent. Attaching is then done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_tools_data_viewer_domain_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DomainFrequencyBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    missingId: {
      // The order decides which id is reported when several are missing: both charts are checked
      // before the images, labels and guideline.
      id = R.id.chart_viewer_domain_frequency_1;
      LineChart frequencyChart1 = ViewBindings.findChildViewById(rootView, id);
      if (frequencyChart1 == null) {
        break missingId;
      }

      id = R.id.chart_viewer_domain_frequency_2;
      LineChart frequencyChart2 = ViewBindings.findChildViewById(rootView, id);
      if (frequencyChart2 == null) {
        break missingId;
      }

      id = R.id.cta_view_domain_frequency_1_lines;
      ShapeableImageView lines1Image = ViewBindings.findChildViewById(rootView, id);
      if (lines1Image == null) {
        break missingId;
      }

      id = R.id.cta_view_domain_frequency_1_split;
      ShapeableImageView split1Image = ViewBindings.findChildViewById(rootView, id);
      if (split1Image == null) {
        break missingId;
      }

      id = R.id.cta_viewer_domain_frequency_signal_info;
      MaterialTextView signalInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (signalInfoLabel == null) {
        break missingId;
      }

      id = R.id.gdl_h_b_32;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lbl_view_domain_frequency_1_title;
      MaterialTextView title1Label = ViewBindings.findChildViewById(rootView, id);
      if (title1Label == null) {
        break missingId;
      }

      // Cast rather than looked up, so it cannot trigger the missing-id error; a root of another
      // class throws ClassCastException here, after all seven lookups have passed.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new DomainFrequencyBinding((NestedScrollView) rootView, frequencyChart1,
          frequencyChart2, lines1Image, split1Image, signalInfoLabel, guideline, title1Label,
          scrollView);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
