/*
 * Declares one method, inject, that takes the AlarmEditFragment to fill in.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmEditFragment;

public interface AlarmEditInjectable {
  void inject(AlarmEditFragment alarmEditFragment);
}
