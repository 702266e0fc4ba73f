package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTPowerFragment;

/**
 * Inyecta las dependencias de {@link RTPowerFragment}.
 */
public interface RTPowerFragmentInjector {
    /**
     * Works only by side effect on the passed fragment and returns nothing.
     */
    void inject(@NonNull RTPowerFragment target);
}
