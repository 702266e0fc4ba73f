/*
 * Stores and reads the user password string under the key UserPass in the private
 * SharedPreferences file.
 */
package it.abb.ekipconnect.Utility;

import android.app.Activity;
import android.content.SharedPreferences;

public class SaveUtils {
	public final static String PREFS_NAME = "MyPrefsFile";

	public static String getUserPassword(Activity act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, 0);
        // Returns "0001" when no password was saved yet.
        String pass = settings.getString("UserPass", "0001");
        return pass;
	}
	
	public static void setUserPassword(Activity act, String message) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("UserPass", message);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}
}
