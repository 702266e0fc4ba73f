package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

/**
 * Hilt_EkipDataViewerFileChooserFragment casts its component to this type before calling inject.
 */
public interface EkipDataViewerFileChooserComponent {
  void inject(EkipDataViewerFileChooserFragment fragment);
}
