package toolsinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.EkipToolsFragment;

public interface EkipToolsFragmentComponent {
  void inject(EkipToolsFragment fragment);
}
