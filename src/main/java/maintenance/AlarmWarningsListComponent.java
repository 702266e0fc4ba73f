package maintenance;

/** Implemented by the fragment component to inject a AlarmWarningsListFragment. */
public interface AlarmWarningsListComponent {
  void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsListFragment fragment);
}
