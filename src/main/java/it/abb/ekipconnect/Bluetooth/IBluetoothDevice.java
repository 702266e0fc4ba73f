package it.abb.ekipconnect.Bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.io.IOException;
import java.util.UUID;

/**
 * A wrapper interface for BluetoothDevice that allow a mocked version for tests
 *
 */
public interface IBluetoothDevice extends Parcelable {

	
	/**
     * Returns the hardware address of this BluetoothDevice.
     *
     * @return Bluetooth hardware address as string
     */
	String getAddress();
	
	
	/**
     * Returns the friendly Bluetooth name of this BluetoothDevice.
     *
     * @return the Bluetooth name, or null if there was a problem.
     */
	String getName();
	
	
	/**
     * Get the UUIDs supported by this BluetoothDevice.
     *
     * @return the UUIDs supported by this BluetoothDevice, or null
     */
	ParcelUuid[] getUuids();
    
    
    /**
     * Get the Bluetooth class of the remote device.
     *
     * @return Bluetooth class object, or null on error
     */
    BluetoothClass getBluetoothClass();
	
	
    /**
     * Perform a SDP query on the remote device to get the UUIDs
     * supported. This API is asynchronous.
     *
     * @return True if the SDP query was started successfully
     */
	boolean fetchUuidsWithSdp();
	
	
	/**
     * Create a secure Bluetooth socket to the given service record.
     * <p>The remote device will be authenticated and communication will be encrypted.
     *
     * @param uuid The service record UUID to start the connection to.
     * @return a RFCOMM IBluetoothSocket ready for an outgoing connection.
     * @throws IOException
     */
	IBluetoothSocket createRfcommSocketToServiceRecord (UUID uuid) throws IOException;
	
	
	/**
     * Create an insecure Bluetooth socket to the given service record.
     *
     * @param uuid The service record UUID to start the connection to.
     * @return a RFCOMM IBluetoothSocket ready for an outgoing connection.
     * @throws IOException
     */
	IBluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException;
	
	
	 /**
     * Get the bond state of the remote device.
     *
     * @return the bond state
     */
	int getBondState();
	
	/**
     * Get the Bluetooth device type of the remote device.
     *
     * @return the device type
     */
	int getType();
	
	
	/**
     * Create an RFCOMM {@link IBluetoothSocket} ready for an outgoing
     * connection to this remote device on the given channel.
     *
     * @param channel RFCOMM channel to connect to
     * @return A RFCOMM {@link IBluetoothSocket} ready for an outgoing connection.
     * @throws IOException On error, for example Bluetooth not available, or insufficient permissions.
     */
	IBluetoothSocket createRfcommSocket(int channel) throws IOException;
	
	
	/**
     * Start the bonding (pairing) process with the remote device.
     * <p>This is an asynchronous call, it will return immediately.
     *
     * @return true on success, false on error
     */
	boolean createBond();
	
	
	/**
     * Set a pin for the device.
     *
     * @param pin pin for the device
     * @return <code>true</code> pin has been set<br><code>false</code> pin could not be set
     */
	boolean setPin(byte[] pin);
	
	 /**
     * Confirm the passkey displayed on the remote device.
     *
     * @param confirm
     *            <c>true</c> if confirm<br><c>false</c> if do not confirm
     * @return <c>true</c> confirmation has been sent out<br><c>false</c> in case of an error
     * 
     */
	 boolean setPairingConfirmation(boolean confirm);
	 
	 
	 /**
     * Returns a descriptive string for the device object.
     *
     * @return the string representation of this device 
     */
	 @Override
	 String toString();
	 
	 
	 /**
     * Indicates whether the other object is "equal to" this device.
     *
     * @return true if the other object is equal to this device, false otherwise
     * 
     */
	 @Override
	 boolean equals(Object o);
	 
	 
	 /**
     * Returns a hash code value for this device.
     *
     * @return a hash code value for this Bluetooth device 
     */
	 @Override
	 int hashCode();

     /**
      * Bookkeeping function
      * @return Describes the kinds of special objects contained in this Parcelable (bitmask)
      */
     @Override
     int describeContents();

     /**
      * Bookkeeping function. Writes the BluetoothDevice to a Parcel.
      *
      * @param dest   The Parcel in which the BluetoothDevice should be written.
      * @param flags  Additional flags about how the object should be written.
      */
     @Override
     void writeToParcel(Parcel dest, int flags);


    /**
     * Connect to GATT Server hosted by this device. Caller acts as GATT client.
     *
     * @param context     Context of the application
     * @param autoConnect if true, Android will connect as soon as the remote device becomes available.
     * @param callback    GATT callback handler that will receive asynchronous callbacks.
     * @return a BluetoothGatt instance
     */
    BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback);

}
