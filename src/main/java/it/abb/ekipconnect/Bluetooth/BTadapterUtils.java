package it.abb.ekipconnect.Bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth Adapter Utils
 * 
 * A set of methods wrapping BluetoothAdapter static methods
 *
 */

public class BTadapterUtils {

	
	/**
	 * A wrapped version of static BluetoothAdapter.checkBluetoothAddress 
	 * 
	 * @see BluetoothAdapter
	 * @param address the bt address
	 * @return true if the address is valid, false otherwise
	 */
	public static boolean checkBluetoothAddress(String address) {
		// Delegates to the platform check, which accepts only upper-case, colon-separated
		// addresses like those getRemoteDevice expects.
		return BluetoothAdapter.checkBluetoothAddress(address);
	}

}
