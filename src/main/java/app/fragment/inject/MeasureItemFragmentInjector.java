package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasureItemFragment;

/**
 * Inyecta las dependencias de {@link MeasureItemFragment}.
 */
public interface MeasureItemFragmentInjector {
    /**
     * Works by side effect on the given fragment and returns nothing.
     */
    void inject(@NonNull MeasureItemFragment target);
}
