package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyActiveFragment;

/**
 * Inyecta las dependencias de {@link EnergyActiveFragment}.
 */
public interface EnergyActiveFragmentInjector {
    /**
     * Works by side effect on the given fragment and returns nothing.
     */
    void inject(@NonNull EnergyActiveFragment target);
}
