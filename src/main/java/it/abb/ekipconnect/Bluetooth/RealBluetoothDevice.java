/*
 * Adapts the platform BluetoothDevice to IBluetoothDevice by forwarding every call to the wrapped
 * device. Client sockets come back wrapped in RealBluetoothSocket so callers see only
 * IBluetoothSocket. Equality and hashing follow the wrapped device, so different wrappers of one
 * device act as a single key in sets. createRfcommSocket reaches a platform method through
 * reflection and gives null when that fails.
 */
package it.abb.ekipconnect.Bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Parcel;
import android.os.ParcelUuid;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class RealBluetoothDevice implements IBluetoothDevice {

    /**
     * Dereferenced by every method without a null check.
     */
    private BluetoothDevice bluetoothDevice;

    public RealBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RealBluetoothDevice)) {
            return false;
        }
        // Compares the wrapped platform devices, so two wrappers made by separate getRemoteDevice
        // calls for the same device are equal.
        return bluetoothDevice.equals(((RealBluetoothDevice) obj).bluetoothDevice);
    }

    @Override
    public int hashCode() {
        return bluetoothDevice.hashCode();
    }

    @Override
    public String toString() {
        return bluetoothDevice.toString();
    }

    @Override
    public int describeContents() {
        return bluetoothDevice.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the wrapped device's data, so the parcel holds a platform BluetoothDevice, not
        // this wrapper.
        bluetoothDevice.writeToParcel(dest, flags);

    }

    @Override
    public String getAddress() {
        return bluetoothDevice.getAddress();
    }

    @Override
    public String getName() {
        return bluetoothDevice.getName();
    }

    @Override
    public int getType() {
        return bluetoothDevice.getType();
    }

    @Override
    public boolean createBond() {
        return bluetoothDevice.createBond();
    }

    @Override
    public int getBondState() {
        return bluetoothDevice.getBondState();
    }

    @Override
    public BluetoothClass getBluetoothClass() {
        return bluetoothDevice.getBluetoothClass();
    }

    @Override
    public ParcelUuid[] getUuids() {
        return bluetoothDevice.getUuids();
    }

    @Override
    public boolean fetchUuidsWithSdp() {
        return bluetoothDevice.fetchUuidsWithSdp();
    }

    @Override
    public boolean setPin(byte[] pin) {
        return bluetoothDevice.setPin(pin);
    }

    @Override
    public boolean setPairingConfirmation(boolean confirm) {
        return bluetoothDevice.setPairingConfirmation(confirm);
    }

    @Override
    public IBluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        // The platform socket is wrapped so that callers can also accept a MockBluetoothSocket.
        return new RealBluetoothSocket( bluetoothDevice.createRfcommSocketToServiceRecord(uuid));
    }

    @Override
    public IBluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return new RealBluetoothSocket(
                bluetoothDevice.createInsecureRfcommSocketToServiceRecord(uuid));
    }

    @Override
    public BluetoothGatt connectGatt(Context context, boolean autoConnect,
            BluetoothGattCallback callback) {
        return bluetoothDevice.connectGatt( context, autoConnect, callback );
    }

    /**
     * The channel number is boxed with Integer.valueOf because Method.invoke takes Object
     * arguments; reflection unboxes it to the int parameter.
     */
    public IBluetoothSocket createRfcommSocket(int port) throws IOException {
        IBluetoothSocket s = null;
        Method m;
        try {
            // hidden API, reached via reflection
            m = BluetoothDevice.class.getMethod("createRfcommSocket", new Class[] { int.class });
            // Missing-method, access, argument and invocation failures are all caught with nothing
            // logged, so this returns null instead of throwing, and callers must check for null.
            try {
                s = new RealBluetoothSocket((BluetoothSocket) m.invoke(bluetoothDevice, Integer.valueOf(port)));
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            }
        } catch (NoSuchMethodException e1) {
        }
        return s;
    }

}
