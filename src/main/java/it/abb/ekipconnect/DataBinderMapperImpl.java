/*
 * Maps layout ids and root tags to binding classes. getDataBinder picks the binding by comparing
 * the id with five layouts. getLayoutId turns a root tag back into a layout id by reflection on
 * R.layout.
 */
package it.abb.ekipconnect;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.ui.binding.CallDetailCardBinding;
import app.ui.binding.FragmentProfileBindingImpl;
import app.ui.binding.NotificationDetailBinding;
import app.ui.binding.NotificationPullBinding;
import app.ui.binding.RoleRequestBindingImpl;

/**
 * The app's data-binding layouts, each with the binding class that fills it. A layout's root
 * carries the tag "layout/NAME_0"; its bound views carry "binding_N".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.fragment_notifications_pull_list) {
      return new NotificationPullBinding(component, view);
    } else if (layoutId == R.layout.dialog_fragment_notification_pull_detail) {
      return new NotificationDetailBinding(component, view);
    } else if (layoutId == R.layout.item_notification_pull) {
      return new CallDetailCardBinding(component, view);
    } else if (layoutId == R.layout.fragment_profile) {
      return new FragmentProfileBindingImpl(component, view);
    } else if (layoutId == R.layout.fragment_role_request) {
      return new RoleRequestBindingImpl(component, view);
    }
    // Any other layout id gives null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Answers null for every id, so this mapper gives no layout a binding over several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null || !tag.startsWith("layout/")) {
      return 0;
    }
    // The 7 skips "layout/" and the cut stops before the last underscore, so
    // "layout/fragment_profile_0" gives "fragment_profile"; underscores inside the name are kept.
    String name = tag.substring(7, tag.lastIndexOf('_'));
    try {
      // Reads the static int field of that name; a name with no such field yields 0 through the
      // catch, the same as a tag without the prefix.
      return R.layout.class.getField(name).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
