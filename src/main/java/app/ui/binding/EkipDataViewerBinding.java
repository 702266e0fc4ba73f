/*
 * Keeps typed references to the views of a data viewer screen: a toolbar, a tab row and pager, a
 * lines chooser panel with its list and close control, a loading overlay, a choose panel and
 * layout guidelines. inflate builds the tree and passes it to bind, which looks up each child by
 * ID once and builds an immutable holder. Fourteen lookups are required and checked in a fixed
 * order, and the first one missing ends bind with an exception that names it. The other nine
 * references are stored even when null, and contentLayout is not looked up because it is the root
 * itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EkipDataViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable: bind passes this through without a check, so callers must test it before use.
   */
  @Nullable
  public final MaterialButton chooseButton;

  @Nullable
  public final ShapeableImageView chooseIcon;

  @NonNull
  public final ShapeableImageView closeButton;

  @Nullable
  public final MaterialTextView chooseContentLabel;

  @Nullable
  public final MaterialTextView chooseTitleLabel;

  @NonNull
  public final TextView loadingLabel;

  @NonNull
  public final ProgressBar loadingProgress;

  @Nullable
  public final ConstraintLayout chooseLayout;

  /**
   * This is the same object as the root returned by getRoot, not a separate child, because bind
   * passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout linesChooserLayout;

  @NonNull
  public final RecyclerView linesRecyclerView;

  /**
   * This field is set from the constructor parameter linesChooserGroup, so the two names differ.
   */
  @NonNull
  public final Group grpEkipDataViewerLinesChooser;

  /**
   * This field is set from the constructor parameter loadingGroup.
   */
  @NonNull
  public final Group grpIsLoadingData;

  @Nullable
  public final Group group;

  @Nullable
  public final TabLayout tabLayout;

  @Nullable
  public final Guideline guidelineH50;

  @NonNull
  public final Guideline guidelineV25;

  @NonNull
  public final Guideline guidelineVBegin40;

  @NonNull
  public final Guideline guidelineVEnd40;

  @Nullable
  public final View chooseView;

  @NonNull
  public final View isLoadingBackground;

  @NonNull
  public final View linesChooserBackground;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private EkipDataViewerBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton chooseButton, @Nullable ShapeableImageView chooseIcon,
      @NonNull ShapeableImageView closeButton, @Nullable MaterialTextView chooseContentLabel,
      @Nullable MaterialTextView chooseTitleLabel, @NonNull TextView loadingLabel,
      @NonNull ProgressBar loadingProgress, @Nullable ConstraintLayout chooseLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout linesChooserLayout,
      @NonNull RecyclerView linesRecyclerView, @NonNull Group linesChooserGroup,
      @NonNull Group loadingGroup, @Nullable Group group, @Nullable TabLayout tabLayout,
      @Nullable Guideline guidelineH50, @NonNull Guideline guidelineV25,
      @NonNull Guideline guidelineVBegin40, @NonNull Guideline guidelineVEnd40,
      @Nullable View chooseView, @NonNull View isLoadingBackground,
      @NonNull View linesChooserBackground, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.chooseButton = chooseButton;
    this.chooseIcon = chooseIcon;
    this.closeButton = closeButton;
    this.chooseContentLabel = chooseContentLabel;
    this.chooseTitleLabel = chooseTitleLabel;
    this.loadingLabel = loadingLabel;
    this.loadingProgress = loadingProgress;
    this.chooseLayout = chooseLayout;
    this.contentLayout = contentLayout;
    this.linesChooserLayout = linesChooserLayout;
    this.linesRecyclerView = linesRecyclerView;
    this.grpEkipDataViewerLinesChooser = linesChooserGroup;
    this.grpIsLoadingData = loadingGroup;
    this.group = group;
    this.tabLayout = tabLayout;
    this.guidelineH50 = guidelineH50;
    this.guidelineV25 = guidelineV25;
    this.guidelineVBegin40 = guidelineVBegin40;
    this.guidelineVEnd40 = guidelineVEnd40;
    this.chooseView = chooseView;
    this.isLoadingBackground = isLoadingBackground;
    this.linesChooserBackground = linesChooserBackground;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkipDataViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EkipDataViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is not attached here, so the result is the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_ekip_tools_data_viewer, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkipDataViewerBinding bind(@NonNull View rootView) {
    int id;
    // Required lookups run in a fixed order and each sets id first, so when several views are
    // missing the message names the earliest. For example, with both the toolbar and the pager
    // absent, bind stops at the toolbar check and reports the toolbar's ID.
    missingId: {
      // Optional lookups leave id unchanged and skip the null check, so a missing choose
      // background is stored as null instead of failing.
      View chooseView = ViewBindings.findChildViewById(rootView, R.id.bg_ekip_data_viewer_choose);

      id = R.id.bg_ekip_data_viewer_lines_chooser;
      View linesChooserBackground = ViewBindings.findChildViewById(rootView, id);
      if (linesChooserBackground == null) {
        break missingId;
      }

      id = R.id.bg_is_loading_data;
      View isLoadingBackground = ViewBindings.findChildViewById(rootView, id);
      if (isLoadingBackground == null) {
        break missingId;
      }

      MaterialButton chooseButton = ViewBindings.findChildViewById(rootView,
          R.id.btn_ekip_data_viewer_choose);

      id = R.id.cta_ekip_data_viewer_lines_chooser_close;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      Guideline guidelineH50 = ViewBindings.findChildViewById(rootView, R.id.gdl_h_50p);

      id = R.id.gdl_v_25p;
      Guideline guidelineV25 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV25 == null) {
        break missingId;
      }

      id = R.id.gdl_v_b_40;
      Guideline guidelineVBegin40 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVBegin40 == null) {
        break missingId;
      }

      id = R.id.gdl_v_e_40;
      Guideline guidelineVEnd40 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVEnd40 == null) {
        break missingId;
      }

      Group group = ViewBindings.findChildViewById(rootView, R.id.grp_ekip_data_viewer);

      id = R.id.grp_ekip_data_viewer_lines_chooser;
      Group linesChooserGroup = ViewBindings.findChildViewById(rootView, id);
      if (linesChooserGroup == null) {
        break missingId;
      }

      id = R.id.grp_is_loading_data;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      ShapeableImageView chooseIcon = ViewBindings.findChildViewById(rootView,
          R.id.ic_ekip_data_viewer_choose);

      // The content layout is the root itself. The cast throws ClassCastException here, before the
      // later lookups run, if the root has another type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      ConstraintLayout chooseLayout = ViewBindings.findChildViewById(rootView,
          R.id.layout_ekip_data_viewer_choose);

      id = R.id.layout_ekip_data_viewer_lines_chooser;
      ConstraintLayout linesChooserLayout = ViewBindings.findChildViewById(rootView, id);
      if (linesChooserLayout == null) {
        break missingId;
      }

      MaterialTextView chooseContentLabel = ViewBindings.findChildViewById(rootView,
          R.id.lbl_ekip_data_viewer_choose_content);

      MaterialTextView chooseTitleLabel = ViewBindings.findChildViewById(rootView,
          R.id.lbl_ekip_data_viewer_choose_title);

      id = R.id.lbl_is_loading_data;
      TextView loadingLabel = ViewBindings.findChildViewById(rootView, id);
      if (loadingLabel == null) {
        break missingId;
      }

      id = R.id.prg_is_loading_data;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rv_ekip_data_viewer_lines_chooser;
      RecyclerView linesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (linesRecyclerView == null) {
        break missingId;
      }

      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_ekip_data_viewer);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp2_ekip_data_viewer;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several neighbouring
      // parameters share a type (three required guidelines, two required groups, plain views), so
      // a swap would still compile and bind the wrong view.
      return new EkipDataViewerBinding((ConstraintLayout) rootView, chooseButton, chooseIcon, closeButton, chooseContentLabel, chooseTitleLabel, loadingLabel, loadingProgress, chooseLayout, contentLayout, linesChooserLayout, linesRecyclerView, linesChooserGroup, loadingGroup, group, tabLayout, guidelineH50, guidelineV25, guidelineVBegin40, guidelineVEnd40, chooseView, isLoadingBackground, linesChooserBackground, toolbar, viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
