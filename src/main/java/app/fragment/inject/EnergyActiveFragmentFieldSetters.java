/*
 * Assigns each of three dependencies, a DeviceManager, a LabelSource and a RuleCopier, directly to
 * a field of the given EnergyActiveFragment, with one static method per dependency. The methods
 * share no state and can run in any order, and calling one twice keeps only the last value.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import app.device.contract.RuleCopier;
import app.services3.LabelSource;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyActiveFragment;

/**
 * Inicialización de campos del {@link EnergyActiveFragment}, separada de la clase principal.
 */
public final class EnergyActiveFragmentFieldSetters {

    public static void setFirstDependency(@NonNull EnergyActiveFragment instance,
            @NonNull DeviceManager deviceManager) {
        instance.settingsRepository = deviceManager;
    }

    public static void setSecondDependency(@NonNull EnergyActiveFragment instance,
            @NonNull LabelSource labelSource) {
        instance.m4mMeasurementService = labelSource;
    }

    public static void setThirdDependency(@NonNull EnergyActiveFragment instance,
            @NonNull RuleCopier ruleCopier) {
        instance.valueRepository = ruleCopier;
    }
}
