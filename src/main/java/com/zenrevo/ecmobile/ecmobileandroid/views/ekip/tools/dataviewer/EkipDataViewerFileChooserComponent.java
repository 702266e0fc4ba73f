package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

/**
 * Hilt_EkipDataViewerFileChooserFragment casts its component to this type before calling inject, and
 * so does EkipDataViewerFileChooserDialogFragment when it is attached.
 */
public interface EkipDataViewerFileChooserComponent {
  void inject(EkipDataViewerFileChooserFragment fragment);

  void inject(EkipDataViewerFileChooserDialogFragment fragment);
}
