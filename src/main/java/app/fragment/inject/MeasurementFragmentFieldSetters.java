package app.fragment.inject;

import androidx.annotation.NonNull;

import tracking.AppUsageTracker;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment;

/**
 * Inicialización de campos del {@link MeasurementFragment}, separada de la clase principal.
 */
public final class MeasurementFragmentFieldSetters {

    /**
     * Writes the public appUsageTracker field directly. The argument is stored as given, without a
     * null check.
     */
    public static void setDependency(@NonNull MeasurementFragment instance,
            @NonNull AppUsageTracker appUsageTracker) {
        instance.appUsageTracker = appUsageTracker;
    }
}
