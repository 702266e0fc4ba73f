/*
 * Populates an RTCurrentFragment's DeviceManager, LabelSource and RuleCopier fields with one
 * static method apiece, each doing nothing but the assignment. Skipping a setter leaves that field
 * at whatever value the fragment already held, and calling one again replaces the previous
 * reference.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import app.device.contract.RuleCopier;
import app.services3.LabelSource;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTCurrentFragment;

/**
 * Inicialización de campos del {@link RTCurrentFragment}, separada de la clase principal.
 */
public final class RTCurrentFragmentFieldSetters {

    public static void setFirstDependency(@NonNull RTCurrentFragment instance,
            @NonNull DeviceManager deviceManager) {
        instance.deviceManager = deviceManager;
    }

    public static void setSecondDependency(@NonNull RTCurrentFragment instance,
            @NonNull LabelSource labelSource) {
        instance.m4mMeasurementService = labelSource;
    }

    public static void setThirdDependency(@NonNull RTCurrentFragment instance,
            @NonNull RuleCopier ruleCopier) {
        instance.ruleCopier = ruleCopier;
    }
}
