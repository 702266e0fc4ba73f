/*
 * Fills an EnergyApparentFragment's three dependency fields through separate static setters, each
 * doing a single field assignment. The fragment lives in another package, so each target field
 * must be public for these writes to compile.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import app.device.contract.RuleCopier;
import app.services3.LabelSource;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyApparentFragment;

/**
 * Inicialización de campos del {@link EnergyApparentFragment}, separada de la clase principal.
 */
public final class EnergyApparentFragmentFieldSetters {

    public static void setFirstDependency(@NonNull EnergyApparentFragment instance,
            @NonNull DeviceManager deviceManager) {
        // @NonNull is not enforced at runtime, so a null argument would be stored unchanged.
        instance.settingsRepository = deviceManager;
    }

    public static void setSecondDependency(@NonNull EnergyApparentFragment instance,
            @NonNull LabelSource labelSource) {
        instance.m4mMeasurementService = labelSource;
    }

    public static void setThirdDependency(@NonNull EnergyApparentFragment instance,
            @NonNull RuleCopier ruleCopier) {
        instance.valueRepository = ruleCopier;
    }
}
