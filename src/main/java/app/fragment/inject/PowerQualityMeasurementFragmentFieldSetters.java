package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityMeasurementFragment;

/**
 * Inicialización de campos del {@link PowerQualityMeasurementFragment}, separada de la clase principal.
 */
public final class PowerQualityMeasurementFragmentFieldSetters {

    /**
     * Stored in the public deviceService field as given. A null argument would be stored as well,
     * since nothing checks it.
     */
    public static void setDependency(@NonNull PowerQualityMeasurementFragment instance,
            @NonNull DeviceManager deviceManager) {
        instance.deviceService = deviceManager;
    }
}
