package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTCurrentFragment;

/**
 * Inyecta las dependencias de {@link RTCurrentFragment}.
 */
public interface RTCurrentFragmentInjector {
    /**
     * Works only by side effect on the passed fragment and returns nothing.
     */
    void inject(@NonNull RTCurrentFragment target);
}
