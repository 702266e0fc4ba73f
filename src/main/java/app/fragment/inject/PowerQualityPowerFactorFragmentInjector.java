/*
 * Single-method contract for supplying a PowerQualityPowerFactorFragment's dependencies; inject
 * takes a non-null instance and returns nothing.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityPowerFactorFragment;

/**
 * Inyecta las dependencias de {@link PowerQualityPowerFactorFragment}.
 */
public interface PowerQualityPowerFactorFragmentInjector {
    void inject(@NonNull PowerQualityPowerFactorFragment target);
}
