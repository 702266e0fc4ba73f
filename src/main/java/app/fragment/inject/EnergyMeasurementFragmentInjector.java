/*
 * Contract for filling an EnergyMeasurementFragment's dependencies; inject is void, so the caller
 * keeps the very instance it passed.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyMeasurementFragment;

/**
 * Inyecta las dependencias de {@link EnergyMeasurementFragment}.
 */
public interface EnergyMeasurementFragmentInjector {
    void inject(@NonNull EnergyMeasurementFragment target);
}
