/*
 * One-method contract that supplies an EnergyReactiveFragment with its dependencies by acting on
 * the given instance.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyReactiveFragment;

/**
 * Inyecta las dependencias de {@link EnergyReactiveFragment}.
 */
public interface EnergyReactiveFragmentInjector {
    void inject(@NonNull EnergyReactiveFragment target);
}
