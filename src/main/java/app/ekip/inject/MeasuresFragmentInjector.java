package app.ekip.inject;

/** Implemented by the fragment component to inject a MeasuresFragment. */
public interface MeasuresFragmentInjector {
  void injectMeasures(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresFragment fragment);
}
