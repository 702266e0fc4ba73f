package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTVoltageFragment;

/**
 * Inyecta las dependencias de {@link RTVoltageFragment}.
 */
public interface RTVoltageFragmentInjector {
    /**
     * Works by side effect on the given fragment and returns nothing.
     */
    void inject(@NonNull RTVoltageFragment target);
}
