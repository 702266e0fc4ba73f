package reports;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Calendar;

import it.abb.ekipconnect.R;
import report.ReportType;

/**
 * A row of the TestReport table: one report per type, commercial code and serial number. Its PDF,
 * once named, is kept under the app's files in test_reports.
 */
public final class ReportDescriptor {
    private final ReportType type;
    private final String commercialCode;
    private final String serialNumber;
    private String fileName;
    private Calendar timestamp = Calendar.getInstance();
    private Calendar date = Calendar.getInstance();
    /** The folder of the PDF, known once a context has been given. */
    private File directory;

    public ReportDescriptor(ReportType type, String commercialCode, String serialNumber) {
        this.type = type;
        this.commercialCode = commercialCode;
        this.serialNumber = serialNumber;
    }

    public ReportType getType() {
        return type;
    }

    public ReportType getReportType() {
        return type;
    }

    public String getCommercialCode() {
        return commercialCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    /** The product the report belongs to: its commercial code and serial number. */
    public String getReference() {
        return commercialCode + "_" + serialNumber;
    }

    /** The PDF's name once it has one; without it the row is shown by its type and reference. */
    public String getTitle() {
        return fileName;
    }

    public String getSubtitle() {
        return getReference();
    }

    /** Where the PDF is (or will be) kept: null until it is named and a context has been given. */
    public File cachedFile() {
        return fileName == null || directory == null ? null : new File(directory, fileName);
    }

    public File getFile() {
        return cachedFile();
    }

    /** Setting null forgets the PDF, so the record no longer names it. */
    public void setFile(File file) {
        this.fileName = file == null ? null : file.getName();
    }

    public boolean isCached(Context context) {
        directory = new File(context.getFilesDir(), "test_reports");
        File file = cachedFile();
        return file != null && file.exists();
    }

    public boolean isAvailable(Context context) {
        return isCached(context);
    }

    public boolean hasPdf(Context context) {
        return isCached(context);
    }

    public int getStatusColor(Context context) {
        return ContextCompat.getColor(context, isCached(context) ? R.color.colorStatusGreen : R.color.colorGrey30);
    }
}
