/*
 * Binds the fragment_test_report_file_selection layout. It holds a tabbed, filterable file list
 * inside a swipe-refresh container, an add button, an empty-state group with an icon and a label,
 * and an operation-progress group with a background view and a progress bar. inflate builds the
 * ConstraintLayout tree and calls bind. bind resolves twelve children by ID in a fixed order and
 * returns the holder, or throws with the first missing ID's resource name. Apart from getRoot, the
 * holder has no behaviour; it only exposes the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class TestReportFileSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any class under bg_operation_progress passes the
   * lookup.
   */
  @NonNull
  public final View operationProgressBackground;

  @NonNull
  public final FloatingActionButton fabCtaTestReportAdd;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final SwipeRefreshLayout fileListRefreshLayout;

  @NonNull
  public final TabLayout fileTabs;

  /**
   * A Group applies its visibility to whatever views it references, so grpNoFiles and
   * grpOperationProgress each switch their views as one unit.
   */
  @NonNull
  public final Group grpNoFiles;

  @NonNull
  public final ShapeableImageView noFilesIcon;

  @NonNull
  public final MaterialTextView noFilesLabel;

  @NonNull
  public final Group grpOperationProgress;

  @NonNull
  public final ProgressBar operationProgressBar;

  @NonNull
  public final TextInputEditText textFilterInput;

  @NonNull
  public final TextInputLayout textFilterLayout;

  /**
   * Arguments are positional, and their order differs from both the field order and the lookup
   * order. For instance, the text filter input comes before its layout here but is looked up after
   * it.
   */
  private TestReportFileSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View operationProgressBackground,
      @NonNull FloatingActionButton addReportButton,
      @NonNull RecyclerView fileList, @NonNull SwipeRefreshLayout fileListRefreshLayout,
      @NonNull TabLayout fileTabs, @NonNull Group noFilesGroup,
      @NonNull ShapeableImageView noFilesIcon, @NonNull MaterialTextView noFilesLabel,
      @NonNull Group operationProgressGroup, @NonNull ProgressBar operationProgressBar,
      @NonNull TextInputEditText textFilterInput, @NonNull TextInputLayout textFilterLayout) {
    this.rootView = rootView;
    this.operationProgressBackground = operationProgressBackground;
    this.fabCtaTestReportAdd = addReportButton;
    this.fileList = fileList;
    this.fileListRefreshLayout = fileListRefreshLayout;
    this.fileTabs = fileTabs;
    this.grpNoFiles = noFilesGroup;
    this.noFilesIcon = noFilesIcon;
    this.noFilesLabel = noFilesLabel;
    this.grpOperationProgress = operationProgressGroup;
    this.operationProgressBar = operationProgressBar;
    this.textFilterInput = textFilterInput;
    this.textFilterLayout = textFilterLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestReportFileSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here; attachToParent true requires
    // it to be non-null.
    View root = inflater.inflate(R.layout.fragment_test_report_file_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestReportFileSelectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, which is then reported by its ID.
    int id;
    missingId: {
      id = R.id.bg_operation_progress;
      View operationProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (operationProgressBackground == null) {
        break missingId;
      }

      id = R.id.fab_cta_test_report_add;
      FloatingActionButton addReportButton = ViewBindings.findChildViewById(rootView, id);
      if (addReportButton == null) {
        break missingId;
      }

      id = R.id.grp_no_files;
      Group noFilesGroup = ViewBindings.findChildViewById(rootView, id);
      if (noFilesGroup == null) {
        break missingId;
      }

      id = R.id.grp_operation_progress;
      Group operationProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (operationProgressGroup == null) {
        break missingId;
      }

      id = R.id.ic_no_files;
      ShapeableImageView noFilesIcon = ViewBindings.findChildViewById(rootView, id);
      if (noFilesIcon == null) {
        break missingId;
      }

      id = R.id.lbl_no_files;
      MaterialTextView noFilesLabel = ViewBindings.findChildViewById(rootView, id);
      if (noFilesLabel == null) {
        break missingId;
      }

      id = R.id.prg_operation_progress;
      ProgressBar operationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (operationProgressBar == null) {
        break missingId;
      }

      // The list, its refresh container and the tabs are each required independently, so the
      // layout must declare every one of them.
      id = R.id.rv_file_list;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.srl_file_list;
      SwipeRefreshLayout fileListRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileListRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tbl_file_list;
      TabLayout fileTabs = ViewBindings.findChildViewById(rootView, id);
      if (fileTabs == null) {
        break missingId;
      }

      // The filter layout is checked before its input, the reverse of the constructor order. When
      // both are missing, til_test_report_text_filter is the ID reported.
      id = R.id.til_test_report_text_filter;
      TextInputLayout textFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (textFilterLayout == null) {
        break missingId;
      }

      id = R.id.txt_test_report_text_filter;
      TextInputEditText textFilterInput = ViewBindings.findChildViewById(rootView, id);
      if (textFilterInput == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the root must be a ConstraintLayout for this cast.
      return new TestReportFileSelectionBinding((ConstraintLayout) rootView,
          operationProgressBackground, addReportButton, fileList, fileListRefreshLayout,
          fileTabs, noFilesGroup, noFilesIcon, noFilesLabel, operationProgressGroup,
          operationProgressBar, textFilterInput, textFilterLayout);
    }
    // For example, if bg_operation_progress and fab_cta_test_report_add exist but grp_no_files
    // does not, id holds R.id.grp_no_files and the nine later IDs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
