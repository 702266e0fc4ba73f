/*
 * Writes a DeviceManager, a LabelSource and a RuleCopier into three fields of an
 * EnergyReactiveFragment, each through its own static method, with no checks or side effects
 * beyond the assignment.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import app.device.contract.RuleCopier;
import app.services3.LabelSource;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyReactiveFragment;

/**
 * Inicialización de campos del {@link EnergyReactiveFragment}, separada de la clase principal.
 */
public final class EnergyReactiveFragmentFieldSetters {

    /**
     * Nothing links the three setters, so a fragment is left with only some fields set if a caller
     * skips one.
     */
    public static void setFirstDependency(@NonNull EnergyReactiveFragment instance,
            @NonNull DeviceManager deviceManager) {
        instance.measurementRepository = deviceManager;
    }

    public static void setSecondDependency(@NonNull EnergyReactiveFragment instance,
            @NonNull LabelSource labelSource) {
        instance.m4mMeasurementService = labelSource;
    }

    public static void setThirdDependency(@NonNull EnergyReactiveFragment instance,
            @NonNull RuleCopier ruleCopier) {
        instance.settingsRepository = ruleCopier;
    }
}
