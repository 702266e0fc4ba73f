/*
 * Assigns three dependencies to an RTPowerFragment with separate static methods and holds no state
 * of its own. Each call writes one field directly, so the order of the three calls does not matter
 * and repeated calls keep the last value given.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import app.device.contract.RuleCopier;
import app.services3.LabelSource;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTPowerFragment;

/**
 * Inicialización de campos del {@link RTPowerFragment}, separada de la clase principal.
 */
public final class RTPowerFragmentFieldSetters {

    public static void setFirstDependency(@NonNull RTPowerFragment instance,
            @NonNull DeviceManager deviceManager) {
        instance.powerRepository = deviceManager;
    }

    public static void setSecondDependency(@NonNull RTPowerFragment instance,
            @NonNull LabelSource labelSource) {
        instance.m4mMeasurementService = labelSource;
    }

    public static void setThirdDependency(@NonNull RTPowerFragment instance,
            @NonNull RuleCopier ruleCopier) {
        instance.preferences = ruleCopier;
    }
}
