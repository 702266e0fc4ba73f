/*
 * Sets the DeviceManager, LabelSource and RuleCopier fields of an RTVoltageFragment through three
 * static one-line methods. @NonNull on the parameters is only a lint hint, so a null argument is
 * written to the field unchanged, and no method depends on another having run first.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import app.device.contract.RuleCopier;
import app.services3.LabelSource;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTVoltageFragment;

/**
 * Inicialización de campos del {@link RTVoltageFragment}, separada de la clase principal.
 */
public final class RTVoltageFragmentFieldSetters {

    public static void setFirstDependency(@NonNull RTVoltageFragment instance,
            @NonNull DeviceManager deviceManager) {
        instance.deviceManager = deviceManager;
    }

    public static void setSecondDependency(@NonNull RTVoltageFragment instance,
            @NonNull LabelSource labelSource) {
        instance.m4mMeasurementService = labelSource;
    }

    public static void setThirdDependency(@NonNull RTVoltageFragment instance,
            @NonNull RuleCopier ruleCopier) {
        instance.ruleCopier = ruleCopier;
    }
}
