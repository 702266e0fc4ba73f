package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.profile.RoleRequestFragment;

/**
 * Implemented by the fragment component: fills RoleRequestFragment's injected fields.
 */
public interface RoleRequestFragmentInjector {
  void injectRoleRequestFragment(RoleRequestFragment roleRequestFragment);
}
