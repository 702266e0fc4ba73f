/*
 * Hilt_EkipDataViewerActivity casts its component to this type and calls inject once.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

public interface EkipDataViewerActivityComponent {
  void inject(EkipDataViewerActivity activity);
}
