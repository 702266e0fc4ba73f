package app.ekip.inject;

/** Implemented by the fragment component to inject a MeasuresCurrentFragment. */
public interface MeasuresCurrentFragmentInjector {
  void injectMeasuresCurrent(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresCurrentFragment fragment);
}
