package dianainject;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana.EkipToolsDianaPredictFragment;

public interface EkipToolsDianaPredictFragment_GeneratedInjector {
  void injectDianaPredictFragment(EkipToolsDianaPredictFragment fragment);
}
