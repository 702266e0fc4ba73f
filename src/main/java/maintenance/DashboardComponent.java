package maintenance;

/** Implemented by the fragment component to inject a DashboardFragment. */
public interface DashboardComponent {
  void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment fragment);
}
