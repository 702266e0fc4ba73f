package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment;

/**
 * Implemented by the fragment component: fills AboutFragment's injected fields.
 */
public interface AboutFragmentInjector {
  void injectAboutFragment(AboutFragment aboutFragment);
}
