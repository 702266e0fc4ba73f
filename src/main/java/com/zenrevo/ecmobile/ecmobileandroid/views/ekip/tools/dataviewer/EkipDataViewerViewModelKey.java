package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

public final class EkipDataViewerViewModelKey implements fg.a_2  {
  public static String get() {
    // The key derives from EkipDataViewerViewModelName, so it changes whenever that literal
    // changes.
    return yf.b_2.c(EkipDataViewerViewModelName.get());
  }
}
