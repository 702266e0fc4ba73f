/*
 * Declares a void inject that supplies a PowerQualityCosphiFragment's dependencies, so no new
 * fragment instance comes back to the caller.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityCosphiFragment;

/**
 * Inyecta las dependencias de {@link PowerQualityCosphiFragment}.
 */
public interface PowerQualityCosphiFragmentInjector {
    void inject(@NonNull PowerQualityCosphiFragment target);
}
