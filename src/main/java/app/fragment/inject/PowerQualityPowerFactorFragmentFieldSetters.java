/*
 * Injects three dependencies into a PowerQualityPowerFactorFragment by direct field writes, with
 * one static method for each of DeviceManager, LabelSource and RuleCopier.
 */
package app.fragment.inject;

import androidx.annotation.NonNull;

import app.device.contract.DeviceManager;
import app.device.contract.RuleCopier;
import app.services3.LabelSource;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityPowerFactorFragment;

/**
 * Inicialización de campos del {@link PowerQualityPowerFactorFragment}, separada de la clase principal.
 */
public final class PowerQualityPowerFactorFragmentFieldSetters {

    /**
     * Like its siblings, this returns nothing and does not read the fragment's state, so it works
     * the same whenever in the fragment's life it is called.
     */
    public static void setFirstDependency(@NonNull PowerQualityPowerFactorFragment instance,
            @NonNull DeviceManager deviceManager) {
        instance.viewModelFactory = deviceManager;
    }

    public static void setSecondDependency(@NonNull PowerQualityPowerFactorFragment instance,
            @NonNull LabelSource labelSource) {
        instance.m4mMeasurementService = labelSource;
    }

    public static void setThirdDependency(@NonNull PowerQualityPowerFactorFragment instance,
            @NonNull RuleCopier ruleCopier) {
        instance.settings = ruleCopier;
    }
}
