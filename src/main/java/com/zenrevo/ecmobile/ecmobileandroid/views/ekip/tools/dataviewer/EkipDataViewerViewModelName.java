/*
 * Returns the same literal on each call: EkipDataViewerViewModel's fully qualified class name.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

public final class EkipDataViewerViewModelName {
  public static String get() {
    return "com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModel";
  }
}
