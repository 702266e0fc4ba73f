package app.ekip.inject;

/** Implemented by the fragment component to inject a MeasuresPowerFragment. */
public interface MeasuresPowerFragmentInjector {
  void injectMeasuresPower(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresPowerFragment fragment);
}
