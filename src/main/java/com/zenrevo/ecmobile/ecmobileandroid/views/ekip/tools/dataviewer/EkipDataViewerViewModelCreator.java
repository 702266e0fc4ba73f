/*
 * Builds a fresh EkipDataViewerViewModel from the Application on every call; nothing is cached.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

import android.app.Application;

public final class EkipDataViewerViewModelCreator {
  public static EkipDataViewerViewModel create(Application app) {
    return new EkipDataViewerViewModel(app);
  }

}
