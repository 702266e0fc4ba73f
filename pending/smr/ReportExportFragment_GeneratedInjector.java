package reportexport;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.report.ReportExportFragment;

/** Contract that fills the injected fields of a ReportExportFragment. */
public interface ReportExportFragment_GeneratedInjector {
  void injectReportExportFragment(ReportExportFragment fragment);
}
