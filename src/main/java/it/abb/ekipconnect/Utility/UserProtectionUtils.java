package it.abb.ekipconnect.Utility;

import android.app.Activity;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Models.Entities.ABBEntity;
import it.abb.ekipconnect.Models.Entities.DeviceData;

import java.util.List;

// ----------------------------------------------------------------------------
// To check protections:
// retVal = UserProtectionUtils.isProtectionVerified(ABBEntity, DeviceData);
// ----------------------------------------------------------------------------
// To check password:
// retVal = new UserProtectionUtils().checkPassword(act, password);
// ----------------------------------------------------------------------------


public class UserProtectionUtils {
	public static String DEFAULT_USER_PASSWORD = "0001";
	public static String DEFAULT_DEMO_PASSWORD = "Demo";
	
	/**
	 * Protection levels, compared against DeviceData.currentProtection and the entries of an
	 * entity's protection list.
	 */
	public static int UNDEFINED = 0;
	public static int IGNORE = 1;
	public static int TEST = 2;
	public static int USER = 3;
	public static int SERVICE = 4;
	public static int DEVELOP = 5;
	public static int FROSINONE = 6;
	public static int INVISIBLE = 7;
	
	private ApplicationSingleton appSingleton;
	
	public UserProtectionUtils() {
		appSingleton = ApplicationSingleton.getInstance();
	}
	
	public static boolean isProtectionVerified(ABBEntity entity, DeviceData dataModel) {
		List<Integer> protList = entity.getProtection();
		// se la lista non contiene nulla tutti possono visualizzare l'oggetto;
		// altrimenti controlla se la protezione corrente del device
		// è contenuta nella lista
		return protList.contains(dataModel.currentProtection) || protList.isEmpty();
	}
	
	public boolean checkPassword(Activity act, String password) {
		// Replaces the shared static with the stored password, so every reader sees the saved
		// value after the first check.
		DEFAULT_USER_PASSWORD = SaveUtils.getUserPassword(act);
		
		// Reset first, so a wrong password also drops any level granted earlier. Only USER is ever
		// granted here.
		appSingleton.deviceData.currentProtection = UNDEFINED;
		
		// A null password throws here.
		if(password.equals(DEFAULT_USER_PASSWORD)) {
			appSingleton.deviceData.currentProtection = USER;
			return true;
		}
		
		return false;
	}
};
