/*
 * One-method contract for supplying an RTMeasurementFragment's dependencies; inject works on the
 * passed fragment and returns nothing.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTMeasurementFragment;

/**
 * Inyecta las dependencias de {@link RTMeasurementFragment}.
 */
public interface RTMeasurementFragmentInjector {
    void inject(@NonNull RTMeasurementFragment target);
}
