/*
 * Returns the name from EkipDataViewerViewModelName, failing with a NullPointerException if that
 * were null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

public final class EkipDataViewerViewModelKey {
  public static String get() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(EkipDataViewerViewModelName.get());
  }
}
