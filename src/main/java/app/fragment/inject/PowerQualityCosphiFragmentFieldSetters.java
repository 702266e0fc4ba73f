/*
 * Sets the three dependency fields of a PowerQualityCosphiFragment from outside the fragment's
 * class, with one static method per dependency type. Each method is a single assignment with no
 * null check, ordering rule or shared state, and a repeated call simply overwrites the field.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import app.device.contract.RuleCopier;
import app.services3.LabelSource;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityCosphiFragment;

/**
 * Inicialización de campos del {@link PowerQualityCosphiFragment}, separada de la clase principal.
 */
public final class PowerQualityCosphiFragmentFieldSetters {

    public static void setFirstDependency(@NonNull PowerQualityCosphiFragment instance,
            @NonNull DeviceManager deviceManager) {
        instance.deviceService = deviceManager;
    }

    public static void setSecondDependency(@NonNull PowerQualityCosphiFragment instance,
            @NonNull LabelSource labelSource) {
        instance.m4mMeasurementService = labelSource;
    }

    public static void setThirdDependency(@NonNull PowerQualityCosphiFragment instance,
            @NonNull RuleCopier ruleCopier) {
        instance.measurementStore = ruleCopier;
    }
}
