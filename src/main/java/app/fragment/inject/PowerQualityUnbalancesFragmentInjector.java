/*
 * Contract with one void method that supplies a PowerQualityUnbalancesFragment's dependencies,
 * working on the instance it is given.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityUnbalancesFragment;

/**
 * Inyecta las dependencias de {@link PowerQualityUnbalancesFragment}.
 */
public interface PowerQualityUnbalancesFragmentInjector {
    void inject(@NonNull PowerQualityUnbalancesFragment target);
}
