/*
 * Bound service that holds the parsed device model and the current navigation position. loadXML
 * starts one background task that waits for Bluetooth, asks the device for its ID under the
 * Bluetooth service lock, picks the matching asset XML and parses it into an ABBDevice. It then
 * builds the tree for the singleton's stored position or broadcasts XML_NOT_FOUND.
 * updateNavigationTree starts an XMLNavigationTreeTask that reads and updates this service's
 * public fields.
 */
package it.abb.ekipconnect.XML;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Models.Entities.ABBDevice;
import it.abb.ekipconnect.Models.Entities.Page;
import it.abb.ekipconnect.Models.Entities.VariableGroup;
import it.abb.ekipconnect.Utility.DataReadWriteUtils;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.cordova.CallbackContext;
import org.xml.sax.SAXException;

public class XMLParserService extends Service {
	/**
	 * Non-null while a parse task runs; loadXML ignores calls until the task clears it in its
	 * finally block.
	 */
	private XMLParserTasks xmlParserTask = null;
	public ABBDevice device;
	public Page currentPage;
	public Page parentPage;

	public VariableGroup currentVariableGroup;

	private ApplicationSingleton appSingleton;

	/**
	 * Byte count the loader waits for deviceData to report before sending the ID command.
	 */
	private final int LENGTH_INIT_BT_CONNECTION = 20;
	private final byte[] GET_DEVICE_ID_COMMAND = { (byte) 0x03, (byte) 0x11, (byte) 0xC1, (byte) 0x4C };

	private final IBinder serviceBinder = new XMLServiceBinder();

	public class XMLServiceBinder extends Binder {
		public XMLParserService getService() {
			// Returns the service itself, so a client in the same process calls its methods
			// directly.
			return XMLParserService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Requires the application class to be ApplicationSingleton; otherwise this cast throws.
		appSingleton = (ApplicationSingleton) getApplication();

	}

	public void loadXML() {
		try {
			if (xmlParserTask == null) {
				xmlParserTask = new XMLParserTasks();
				xmlParserTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateNavigationTree(int selectedTreeIndex, int selectedTreeItemType, CallbackContext responseCallback) {
		// This service serves as both the Context for broadcasts and the holder of the shared
		// parse state.
		XMLNavigationTreeTask navigationTree = new XMLNavigationTreeTask(this, this, selectedTreeIndex, selectedTreeItemType, appSingleton.deviceData, responseCallback);
		navigationTree.execute();
	}

	private class XMLParserTasks extends AsyncTask<String, Void, String> {
		@Override
		public String doInBackground(String... arg0) {
			Thread.currentThread().setName("XMLParserService");

			// Polls every 200 ms with no timeout until Bluetooth is ready.
			while (!appSingleton.isBluetoothReady) {
				waitSomeTime(200);
			}
			try {
				// Resolves to the task's own private loadXML, not the service method, so there is
				// no recursion.
				loadXML();
				readXML();
				if (appSingleton.validIDconnected && device != null && !device.hasErrors()) {
					// A null callback means no Cordova reply; only a stored type of 0 also
					// broadcasts XML_PARSE_COMPLETE.
					updateNavigationTree(appSingleton.treeItemIndex, appSingleton.treeItemType, null);
				} else {
					sendBroadcast(new Intent("XML_NOT_FOUND"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendBroadcast(new Intent("XML_NOT_FOUND"));
			} finally {
				xmlParserTask = null;
			}
			return "xmlParsed";
		}

		private void loadXML() {
			DataReadWriteUtils ReadWrite = new DataReadWriteUtils();
			appSingleton.validIDconnected = false;
			long ct = System.currentTimeMillis();
			// Checks every 500 ms for at most about 5000 ms, then sends the command whether or not
			// the count was reached.
			while (appSingleton.deviceData.getBytesReceived() != LENGTH_INIT_BT_CONNECTION && System.currentTimeMillis() - ct <= 5000) {
				waitSomeTime(500);
			}
			// The lock covers only the send and the reply read, and is released even if they
			// throw.
			appSingleton.bluetoothService.serviceLock.lock();
			String deviceID;
			try {
				ReadWrite.sendCommand(GET_DEVICE_ID_COMMAND, 0);
				deviceID = ReadWrite.extractIdFromAnswer(27);
			} finally {
				appSingleton.bluetoothService.serviceLock.unlock();
			}
			AssetManager asset = getAssets();
			XMLDeviceSelector xmlDeviceSelector = new XMLDeviceSelector();
			List<String> xmlFiles = xmlDeviceSelector.getXMLFiles(getApplicationContext(), asset);
			if (isValidDeviceId(deviceID)) {
				appSingleton.validIDconnected = true;
				// Stays null when no asset file carries this ID.
				appSingleton.deviceData.xmlFilePath = xmlDeviceSelector.getXMLFilePath(deviceID, asset, xmlFiles);
			} else {
				sendBroadcast(new Intent("XML_NOT_FOUND"));
			}
		}

		private boolean isValidDeviceId(String deviceID) {
			return deviceID != null && deviceID != "" && deviceID.length() > 0;
		}

		private void readXML() {
			if (appSingleton.validIDconnected) {
				// The old list is cleared before parsing, so a failed parse leaves it empty.
				appSingleton.deviceData.navigationItems.clear();
				try {
					XMLToDevice reader = new XMLToDevice();
					device = reader.readXML(appSingleton.deviceData.xmlFilePath, getAssets());
					appSingleton.deviceData.device = device;
					appSingleton.deviceData.device.getBasicInformation();
				} catch (ParserConfigurationException | SAXException | IOException e) {
					device = null;
					sendBroadcast(new Intent("XML_NOT_FOUND"));
				}
			}
		}
	}

	/**
	 * An interrupt is ignored and simply ends the sleep early.
	 */
	private void waitSomeTime(int duration) {
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
		}
	}

}
