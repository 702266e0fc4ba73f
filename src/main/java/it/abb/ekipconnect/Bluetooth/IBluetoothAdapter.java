package it.abb.ekipconnect.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.content.Context;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * A wrapper interface for BluetoothAdapter that allow a mocked version for tests
 * 
 * 
 * @see BluetoothAdapter
 *
 */

public interface IBluetoothAdapter {

	/**
	 * Get the hardware address of the local Bluetooth adapter.
     *
     * @return the hardware address
	 */
	String getAddress();
	
	
    /**
     * Get the friendly Bluetooth name of the local Bluetooth adapter.
     * <p>This name is visible to remote Bluetooth devices.
     *
     * @return the Bluetooth name, or null on error
	 */
	String getName();
	
	
    /**
     * Get the current state of the local Bluetooth adapter.
     * <p>Possible return values are
     * {@link BluetoothAdapter#STATE_OFF},
     * {@link BluetoothAdapter#STATE_TURNING_ON},
     * {@link BluetoothAdapter#STATE_ON},
     * {@link BluetoothAdapter#STATE_TURNING_OFF}.
     *
     * @return current state of Bluetooth adapter
     */
	int getState();


    /**
     * Turn on the local Bluetooth adapter&mdash;do not use without explicit
     * user action to turn on Bluetooth.
     * <p>This is an asynchronous call, it will return immediately.
     *
     * @return true to indicate adapter startup has begun, or false on
     *         immediate error
     */
	boolean enable();
	

    /**
     * Turn off the local Bluetooth adapter&mdash;do not use without explicit
     * user action to turn off Bluetooth.
     * <p>This is an asynchronous call, it will return immediately.
     *
     * @return true to indicate adapter shutdown has begun, or false on
     *         immediate error
     */
    boolean disable();


    /**
     * Get a set of currently paired devices.
     *
     * @return set of {@link IBluetoothDevice}, or null on error
     */
    Set<IBluetoothDevice> getBondedDevices();


    /**
     * Get the current connection state of a profile.
     * <p> Return value can be one of
     * {@link BluetoothProfile#STATE_DISCONNECTED}, {@link BluetoothProfile#STATE_CONNECTING},
     * {@link BluetoothProfile#STATE_CONNECTED}, {@link BluetoothProfile#STATE_DISCONNECTING}
     *
     * @param profile the Bluetooth profile
     * @return State of the profile connection
     */
    int getProfileConnectionState(int profile);

    /**
     * Start the remote device discovery process.
     * <p>This is an asynchronous call, it will return immediately.
     *
     * @return true on success, false on error
     */
    boolean startDiscovery();

    /**
     * Create a listening, insecure RFCOMM Bluetooth socket.
     *
     * @param serviceName service name for SDP record
     * @param uuid        uuid for SDP record
     * @return a listening RFCOMM BluetoothServerSocket
     * @throws IOException on error, for example Bluetooth not available, or insufficient permissions
     */
    BluetoothServerSocket listenUsingInsecureRfcommWithServiceRecord(String serviceName, UUID uuid) throws IOException;


    /**
     * Create a listening, secure RFCOMM Bluetooth socket.
     * <p>A remote device connecting to this socket will be authenticated and
     * communication on this socket will be encrypted.
     *
     * @param name service name for SDP record
     * @param uuid uuid for SDP record
     * @return a listening RFCOMM BluetoothServerSocket
     * @throws IOException on error, for example Bluetooth not available, or insufficient permissions
     */
    BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException;


    /**
     * Cancel the current device discovery process.
     * <p>This method should always be called before attempting to connect
     * to a remote device with {@link IBluetoothDevice#createRfcommSocket}.
     *
     * @return true on success, false on error
     */
    boolean cancelDiscovery();


    /**
     * Return true if the local Bluetooth adapter is currently in the device
     * discovery process.
     *
     * @return true if discovering
     */
    boolean isDiscovering();


    /**
     * Return true if Bluetooth is currently enabled and ready for use.
     *
     * @return true if the local adapter is turned on
     */
    boolean isEnabled();


    /**
     * Get a {@link IBluetoothDevice} object for the given Bluetooth hardware
     * address.
     * <p>Valid Bluetooth hardware addresses must be upper case, in a format
     * such as "00:11:22:33:AA:BB".
     *
     * @param address valid Bluetooth MAC address
     */
    IBluetoothDevice getRemoteDevice(String address);


    /**
     * Get a {@link IBluetoothDevice} object for the given Bluetooth hardware
     * address.
     * <p>Valid Bluetooth hardware addresses must be 6 bytes.
     *
     * @param address Bluetooth MAC address (6 bytes)
     */
    IBluetoothDevice getRemoteDevice(byte[] address);


    /**
     * Get the current Bluetooth scan mode of the local Bluetooth adapter.
     *
     * @return scan mode
     */
    int getScanMode();

    /**
     * Get the BluetoothProfile proxy object associated with the profile.
     *
     * @param context Context of the application
     * @param listener A BluetoothProfile.ServiceListener that will get
     *                 notified when the Profile is connected or disconnected
     * @param profile  The Bluetooth profile
     * @return true on success, false on error
     */
    boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile);


    /**
     * Close the connection of the profile proxy to the Service.
     *
     * @param profile  the Bluetooth profile
     * @param proxy    Profile proxy object
     */
    void closeProfileProxy(int profile, BluetoothProfile proxy);

    /**
     * Start an LE scan for devices advertising the given service UUIDs.
     *
     * @param uuidFitlers The service UUIDs that should match those provided by the peripheral.
     * @param callback    Callback for giving the devices found during a scan.
     * @return true If the scan was started successfully, otherwise false.
     * @see #stopLeScan(BluetoothAdapter.LeScanCallback)
     */
    boolean startLeScan(UUID[] uuidFitlers, BluetoothAdapter.LeScanCallback callback);


    /**
     * Start an LE scan for devices.
     *
     * @param callback Callback for giving the devices found during a scan.
     * @return true If the scan was started successfully, otherwise false.
     * @see #stopLeScan(BluetoothAdapter.LeScanCallback)
     */
    boolean startLeScan(BluetoothAdapter.LeScanCallback callback);


    /**
     * Stop an ongoing LE scan.
     *
     * @param callback the callback used to start the scan
     * @see #startLeScan(BluetoothAdapter.LeScanCallback)
     */
    void stopLeScan(BluetoothAdapter.LeScanCallback callback);

    /**
     * Set the friendly Bluetooth name of the local Bluetooth adapter.
     *
     * @param name The new name to be stored
     * @return true if the name was set, false otherwise
     */
    boolean setName(String name);

}
