/*
 * Declares one method, inject, that is handed an AlarmFragment.
 */
package app.configuration.binding;

import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmFragment;

public interface AlarmInjectable {
  void inject(AlarmFragment alarmFragment);
}
