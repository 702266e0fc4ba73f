package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment;

/**
 * Inyecta las dependencias de {@link MeasurementFragment}.
 */
public interface MeasurementFragmentInjector {
    /**
     * Works only by side effect on the passed fragment and returns nothing.
     */
    void inject(@NonNull MeasurementFragment target);
}
