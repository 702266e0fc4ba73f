package report;

import it.abb.ekipconnect.R;

/**
 * A kind of test report; it is stored in the TestReport table by its identifier, shown under its
 * label and tracked under its analytics tag. Only enabled kinds can be added.
 */
public enum ReportType {
    ROUTINE("routine", R.string.test_report_type_routine, true, "test_report_routine");

    private final String identifier;
    private final int label;
    private final boolean enabled;
    private final String analyticsTag;

    ReportType(String identifier, int label, boolean enabled, String analyticsTag) {
        this.identifier = identifier;
        this.label = label;
        this.enabled = enabled;
        this.analyticsTag = analyticsTag;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAnalyticsTag() {
        return analyticsTag;
    }
}
