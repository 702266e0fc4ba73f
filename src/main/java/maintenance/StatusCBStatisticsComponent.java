package maintenance;

/** Implemented by the fragment component to inject a StatusCBStatisticsFragment. */
public interface StatusCBStatisticsComponent {
  void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsFragment fragment);
}
