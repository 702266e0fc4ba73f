package reportinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportsFragment;

/**
 * Implemented by the fragment component: fills ReportsFragment's injected fields.
 */
public interface ReportsComponent {
  void inject(ReportsFragment fragment);
}
