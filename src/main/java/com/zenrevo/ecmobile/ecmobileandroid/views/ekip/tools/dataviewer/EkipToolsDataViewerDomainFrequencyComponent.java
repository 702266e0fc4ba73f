/*
 * Hilt_EkipToolsDataViewerDomainFrequencyFragment casts its component to this type and calls
 * inject once.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

public interface EkipToolsDataViewerDomainFrequencyComponent {
  void inject(EkipToolsDataViewerDomainFrequencyFragment fragment);
}
