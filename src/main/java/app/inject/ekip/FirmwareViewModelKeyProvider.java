package app.inject.ekip;



public final class FirmwareViewModelKeyProvider {
public static String getViewModelKey() {
// The view model key is its class name, passed through dagger's checkNotNullFromProvides.
return dagger.internal.Preconditions.checkNotNullFromProvides(FirmwareViewModelClassName.getViewModelClassName());
}
}
