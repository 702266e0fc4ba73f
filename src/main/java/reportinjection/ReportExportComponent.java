package reportinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportExportFragment;

/**
 * Implemented by the fragment component: fills ReportExportFragment's injected fields.
 */
public interface ReportExportComponent {
  void inject(ReportExportFragment fragment);
}
