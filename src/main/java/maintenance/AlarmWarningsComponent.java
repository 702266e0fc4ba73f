package maintenance;

/** Implemented by the fragment component to inject a AlarmWarningsFragment. */
public interface AlarmWarningsComponent {
  void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsFragment fragment);
}
