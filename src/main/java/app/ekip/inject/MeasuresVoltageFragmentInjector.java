package app.ekip.inject;

/** Implemented by the fragment component to inject a MeasuresVoltageFragment. */
public interface MeasuresVoltageFragmentInjector {
  void injectMeasuresVoltage(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresVoltageFragment fragment);
}
