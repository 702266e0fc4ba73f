/*
 * Exposes the views of activity_main, whose root is a DrawerLayout. Its children include two
 * content FrameLayouts, a toolbar with a done button and a progress bar, a NavigationView with a
 * header, and six menu text views alongside six FrameLayout containers. Either inflate overload
 * builds the tree and delegates to bind. bind resolves 19 child ids in order, stores the root
 * itself as drawerLayout, and wraps the header view in a nested ProfileBinding. Construction
 * happens only after every lookup succeeds; the first missing view throws a NullPointerException
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class MainActivityBinding implements ViewBinding {
  /**
   * This is the same object as drawerLayout: bind stores the root in both fields, so getRoot() and
   * drawerLayout refer to one DrawerLayout.
   */
  private final DrawerLayout rootView;

  public final MaterialTextView aboutMenuItem;

  public final MaterialTextView contactUsMenuItem;

  public final FrameLayout containerMenuItemAbout;

  public final FrameLayout containerMenuItemContactUs;

  public final FrameLayout containerMenuItemDarkMode;

  public final FrameLayout containerMenuItemIdeaTank;

  public final FrameLayout containerMenuItemLogout;

  public final FrameLayout containerMenuItemNotifications;

  public final DrawerLayout drawerLayout;

  public final MaterialTextView ideaTankMenuItem;

  public final MaterialTextView logoutMenuItem;

  public final FrameLayout mainFrameLayout;

  public final MaterialTextView menuItemDarkMode;

  public final MaterialTextView menuItemNotifications;

  /**
   * Holds the nested ProfileBinding built from the view with id navigation_header, not that view
   * itself.
   */
  public final ProfileBinding navigationHeader;

  public final NavigationView navigationView;

  public final FrameLayout notificationFrameLayout;

  public final Toolbar toolbar;

  public final ImageButton toolbarDoneImageButton;

  public final ProgressBar toolbarProgressBar;

  private MainActivityBinding(@NonNull DrawerLayout rootView, @NonNull MaterialTextView aboutMenuItem,
      @NonNull MaterialTextView contactUsMenuItem, @NonNull FrameLayout containerMenuItemAbout,
      @NonNull FrameLayout containerMenuItemContactUs, @NonNull FrameLayout containerMenuItemDarkMode,
      @NonNull FrameLayout containerMenuItemIdeaTank, @NonNull FrameLayout containerMenuItemLogout,
      @NonNull FrameLayout containerMenuItemNotifications, @NonNull DrawerLayout drawerLayout,
      @NonNull MaterialTextView ideaTankMenuItem, @NonNull MaterialTextView logoutMenuItem,
      @NonNull FrameLayout mainFrameLayout, @NonNull MaterialTextView menuItemDarkMode,
      @NonNull MaterialTextView menuItemNotifications, @NonNull ProfileBinding navigationHeader,
      @NonNull NavigationView navigationView, @NonNull FrameLayout notificationFrameLayout,
      @NonNull Toolbar toolbar, @NonNull ImageButton toolbarDoneImageButton,
      @NonNull ProgressBar toolbarProgressBar) {
    this.rootView = rootView;
    this.aboutMenuItem = aboutMenuItem;
    this.contactUsMenuItem = contactUsMenuItem;
    this.containerMenuItemAbout = containerMenuItemAbout;
    this.containerMenuItemContactUs = containerMenuItemContactUs;
    this.containerMenuItemDarkMode = containerMenuItemDarkMode;
    this.containerMenuItemIdeaTank = containerMenuItemIdeaTank;
    this.containerMenuItemLogout = containerMenuItemLogout;
    this.containerMenuItemNotifications = containerMenuItemNotifications;
    this.drawerLayout = drawerLayout;
    this.ideaTankMenuItem = ideaTankMenuItem;
    this.logoutMenuItem = logoutMenuItem;
    this.mainFrameLayout = mainFrameLayout;
    this.menuItemDarkMode = menuItemDarkMode;
    this.menuItemNotifications = menuItemNotifications;
    this.navigationHeader = navigationHeader;
    this.navigationView = navigationView;
    this.notificationFrameLayout = notificationFrameLayout;
    this.toolbar = toolbar;
    this.toolbarDoneImageButton = toolbarDoneImageButton;
    this.toolbarProgressBar = toolbarProgressBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload has no parent, so the root is inflated without parent-derived
    // layout parameters and is never attached; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. When attachToParent is true, addView is used instead, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the last view that was looked up as missing.
    int id;
    missingId: {
      // Lookups follow field order, and a null result stops the chain with id naming that view.
      // For example, if logoutMenuItem is absent, the nine earlier lookups have succeeded and id
      // holds R.id.logoutMenuItem.
      id = R.id.aboutMenuItem;
      MaterialTextView aboutMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutMenuItem == null) {
        break missingId;
      }

      id = R.id.contactUsMenuItem;
      MaterialTextView contactUsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (contactUsMenuItem == null) {
        break missingId;
      }

      id = R.id.container_menu_item_about;
      FrameLayout containerMenuItemAbout = ViewBindings.findChildViewById(rootView, id);
      if (containerMenuItemAbout == null) {
        break missingId;
      }

      id = R.id.container_menu_item_contact_us;
      FrameLayout containerMenuItemContactUs = ViewBindings.findChildViewById(rootView, id);
      if (containerMenuItemContactUs == null) {
        break missingId;
      }

      id = R.id.container_menu_item_dark_mode;
      FrameLayout containerMenuItemDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (containerMenuItemDarkMode == null) {
        break missingId;
      }

      id = R.id.container_menu_item_idea_tank;
      FrameLayout containerMenuItemIdeaTank = ViewBindings.findChildViewById(rootView, id);
      if (containerMenuItemIdeaTank == null) {
        break missingId;
      }

      id = R.id.container_menu_item_logout;
      FrameLayout containerMenuItemLogout = ViewBindings.findChildViewById(rootView, id);
      if (containerMenuItemLogout == null) {
        break missingId;
      }

      id = R.id.container_menu_item_notifications;
      FrameLayout containerMenuItemNotifications = ViewBindings.findChildViewById(rootView, id);
      if (containerMenuItemNotifications == null) {
        break missingId;
      }

      // The drawer is the root itself, taken by a cast rather than a lookup, so id is not changed
      // and no missing-view check applies. A root of another type throws ClassCastException here,
      // before ideaTankMenuItem is looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ideaTankMenuItem;
      MaterialTextView ideaTankMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (ideaTankMenuItem == null) {
        break missingId;
      }

      id = R.id.logoutMenuItem;
      MaterialTextView logoutMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (logoutMenuItem == null) {
        break missingId;
      }

      id = R.id.mainFrameLayout;
      FrameLayout mainFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainFrameLayout == null) {
        break missingId;
      }

      id = R.id.menu_item_dark_mode;
      MaterialTextView menuItemDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (menuItemDarkMode == null) {
        break missingId;
      }

      id = R.id.menu_item_notifications;
      MaterialTextView menuItemNotifications = ViewBindings.findChildViewById(rootView, id);
      if (menuItemNotifications == null) {
        break missingId;
      }

      id = R.id.navigation_header;
      // The header is fetched as a plain View because it is bound separately: ProfileBinding.bind
      // receives it next. If that call throws, the exception leaves this method before
      // navigationView is looked up.
      View navigationHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeader == null) {
        break missingId;
      }
      ProfileBinding binding_navigationHeader = ProfileBinding.bind(navigationHeader);

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.notificationFrameLayout;
      FrameLayout notificationFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarDoneImageButton;
      ImageButton toolbarDoneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDoneImageButton == null) {
        break missingId;
      }

      id = R.id.toolbarProgressBar;
      ProgressBar toolbarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProgressBar == null) {
        break missingId;
      }

      // rootView is cast a second time here for the root parameter, so the root and drawerLayout
      // arguments are the same DrawerLayout instance.
      return new MainActivityBinding((DrawerLayout) rootView, aboutMenuItem, contactUsMenuItem,
          containerMenuItemAbout, containerMenuItemContactUs, containerMenuItemDarkMode,
          containerMenuItemIdeaTank, containerMenuItemLogout, containerMenuItemNotifications,
          drawerLayout, ideaTankMenuItem, logoutMenuItem, mainFrameLayout, menuItemDarkMode,
          menuItemNotifications, binding_navigationHeader, navigationView, notificationFrameLayout,
          toolbar, toolbarDoneImageButton, toolbarProgressBar);
    }
    // id is assigned only on lookup lines, so the name reported here always belongs to one of the
    // 19 looked-up views, never to the drawer root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
