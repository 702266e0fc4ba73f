package ekipinjectors;

/** Implemented by the fragment component to inject a TripUnitFragment. */
public interface TripUnitFragment_GeneratedInjector {
  void injectTripUnitFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TripUnitFragment fragment);
}
