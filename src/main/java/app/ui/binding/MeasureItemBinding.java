/*
 * Binds fragment_m4m_measurement_measure_item, rooted at a LinearLayout, to a title TextView and a
 * RecyclerView. inflate creates the tree and hands it to bind. bind requires both ids before
 * constructing the binding, and otherwise throws a NullPointerException naming the missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class MeasureItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView measureRecyclerView;

  public final TextView measureTitleTextView;

  private MeasureItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView measureRecyclerView, @NonNull TextView measureTitleTextView) {
    this.rootView = rootView;
    this.measureRecyclerView = measureRecyclerView;
    this.measureTitleTextView = measureTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. The root is added to it by addView only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_measure_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasureItemBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the last view that was looked up as missing.
    int id;
    missingId: {
      // measureRecyclerView is checked first, so when both views are absent the error names it and
      // not measureTitleTextView.
      id = R.id.measureRecyclerView;
      RecyclerView measureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (measureRecyclerView == null) {
        break missingId;
      }

      id = R.id.measureTitleTextView;
      TextView measureTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (measureTitleTextView == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException on any other root type.
      return new MeasureItemBinding((LinearLayout) rootView, measureRecyclerView,
          measureTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
