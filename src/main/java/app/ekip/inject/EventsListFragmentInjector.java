package app.ekip.inject;

/** Implemented by the fragment component to inject a EventsListFragment. */
public interface EventsListFragmentInjector {
  void injectEventsList(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsListFragment fragment);
}
