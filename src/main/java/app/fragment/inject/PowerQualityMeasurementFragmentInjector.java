/*
 * Contract whose only method hands a PowerQualityMeasurementFragment its dependencies; it returns
 * nothing, so the caller keeps the passed instance.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityMeasurementFragment;

/**
 * Inyecta las dependencias de {@link PowerQualityMeasurementFragment}.
 */
public interface PowerQualityMeasurementFragmentInjector {
    void inject(@NonNull PowerQualityMeasurementFragment target);
}
