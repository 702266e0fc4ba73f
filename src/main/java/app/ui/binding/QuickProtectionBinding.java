/*
 * Binds the fragment_ekip_protection_quicksettings layout, whose root is a LinearLayout, to typed
 * references for a chart container, its progress bar, a LineChart and a RecyclerView. inflate
 * creates the layout and passes it to bind. bind returns a binding only after all four children
 * are found, and otherwise throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuickProtectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout chartContentLayout;

  @NonNull
  public final ProgressBar chartProgressBar;

  /**
   * Typed as the charting library's LineChart, so the layout's view with this id must be that
   * class for the lookup to assign it.
   */
  @NonNull
  public final LineChart protectionsChart;

  @NonNull
  public final RecyclerView quickProtectionRecyclerView;

  private QuickProtectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartContentLayout, @NonNull ProgressBar chartProgressBar,
      @NonNull LineChart protectionsChart, @NonNull RecyclerView quickProtectionRecyclerView) {
    this.root = rootView;
    this.chartContentLayout = chartContentLayout;
    this.chartProgressBar = chartProgressBar;
    this.protectionsChart = protectionsChart;
    this.quickProtectionRecyclerView = quickProtectionRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates, optionally attaches, then binds. A layout missing any of the four ids makes this
   * call throw.
   */
  @NonNull
  public static QuickProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false so that parent only supplies layout params. The add, if any, happens
    // on the next lines.
    View root = inflater.inflate(R.layout.fragment_ekip_protection_quicksettings, parent, false);
    // addView is called on parent directly, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickProtectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break jumps to the throw, and id still holds the lookup that failed.
    missingId: {
      id = R.id.chartContentLayout;
      LinearLayout chartContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartContentLayout == null) {
        break missingId;
      }

      id = R.id.chartProgressBar;
      ProgressBar chartProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (chartProgressBar == null) {
        break missingId;
      }

      id = R.id.protectionsChart;
      LineChart protectionsChart = ViewBindings.findChildViewById(rootView, id);
      if (protectionsChart == null) {
        break missingId;
      }

      id = R.id.quickProtectionRecyclerView;
      RecyclerView quickProtectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (quickProtectionRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new QuickProtectionBinding((LinearLayout) rootView, chartContentLayout,
          chartProgressBar, protectionsChart, quickProtectionRecyclerView);
    }
    // For example, a missing chartProgressBar yields a message ending with :id/chartProgressBar in
    // getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
