package app.inject.ekip;

import factory.KeyedName;

import helpers.ClassNameHelper;

public final class FirmwareViewModelKeyProvider implements KeyedName {
public static String getViewModelKey() {
// The view model key is its class name, passed through ClassNameHelper.checkNotNull.
return ClassNameHelper.checkNotNull(FirmwareViewModelClassName.getViewModelClassName());
}
}
