package dataloggerinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipToolsDataLoggerFragment;

public interface EkipToolsDataLoggerComponent {
  void inject(EkipToolsDataLoggerFragment fragment);
}
