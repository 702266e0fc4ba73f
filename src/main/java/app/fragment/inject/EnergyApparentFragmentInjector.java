/*
 * Single-method contract for supplying an EnergyApparentFragment's dependencies; the fragment is
 * passed in, not returned, so callers keep their own instance.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyApparentFragment;

/**
 * Inyecta las dependencias de {@link EnergyApparentFragment}.
 */
public interface EnergyApparentFragmentInjector {
    void inject(@NonNull EnergyApparentFragment target);
}
