/*
 * Declares how a PowerQualityTHDFragment receives its dependencies: one void inject call given the
 * fragment itself.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityTHDFragment;

/**
 * Inyecta las dependencias de {@link PowerQualityTHDFragment}.
 */
public interface PowerQualityTHDFragmentInjector {
    void inject(@NonNull PowerQualityTHDFragment target);
}
