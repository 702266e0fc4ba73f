package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsSimplePageFragment;

/**
 * Implemented by the fragment component: fills the injected fields of the reports list, a report's
 * detail and its pages.
 */
public interface ReportsInjector {
  void injectReportsFragment(ReportsFragment fragment);

  void injectReportsDetailFragment(ReportsDetailFragment fragment);

  void injectReportsSimplePageFragment(ReportsSimplePageFragment fragment);
}
