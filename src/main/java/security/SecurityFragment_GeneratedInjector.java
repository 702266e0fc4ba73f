package security;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.security.SecurityFragment;

/** Contract that fills the injected fields of a SecurityFragment. */
public interface SecurityFragment_GeneratedInjector {
  void injectSecurityFragment(SecurityFragment fragment);
}
