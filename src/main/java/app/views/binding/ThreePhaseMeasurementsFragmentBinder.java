/*
 * Binds one service, a CatalogueSource, into the public m4mDashboardService field of a
 * ThreePhaseMeasurementsFragment, without a null check.
 */
package app.views.binding;

/**
 * Field binder for ThreePhaseMeasurementsFragment
 */
public final class ThreePhaseMeasurementsFragmentBinder {

    public static void bindPhaseMeasurementStore(
            com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.ThreePhaseMeasurementsFragment instance,
            app.services3.CatalogueSource service) {
        instance.m4mDashboardService = service;
    }
}
