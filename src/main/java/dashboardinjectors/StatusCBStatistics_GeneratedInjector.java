package dashboardinjectors;

/** Implemented by the fragment component to inject a StatusCBStatisticsListFragment. */
public interface StatusCBStatistics_GeneratedInjector {
  void injectStatusCBStatistics(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsListFragment fragment);
}
