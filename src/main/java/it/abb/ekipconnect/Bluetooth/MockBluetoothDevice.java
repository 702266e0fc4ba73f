package it.abb.ekipconnect.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Parcel;
import android.os.ParcelUuid;

import java.io.IOException;
import java.util.UUID;

public class MockBluetoothDevice implements IBluetoothDevice{

    /**
     * Stays null when the constructor gets an invalid address; equals, hashCode and toString all
     * handle that null.
     */
    String mAddress;
    String mName = "deviceBT";
    private MockBluetoothSocket mSocket;
    /**
     * Starts as bonded, so a new device reports BOND_BONDED without any pairing step.
     */
    private int isBinding = BluetoothDevice.BOND_BONDED;

    public MockBluetoothDevice(String macAddress) {
        // checkBluetoothAddress accepts only the 17-character uppercase form, so
        // "aa:bb:cc:dd:ee:ff" leaves mAddress null while "AA:BB:CC:DD:EE:FF" is stored.
        if( BluetoothAdapter.checkBluetoothAddress(macAddress) )// controllo macAddress sia San
            this.mAddress = macAddress;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setAddress(String address) {
        if(!BluetoothAdapter.checkBluetoothAddress(address)){// controllo macAddress sia San
        }
        // Assigned whatever the check above returns, so this setter can store an address the
        // constructor would have rejected.
        this.mAddress = address;
    }

    @Override
    public boolean equals(Object o) {
        // Two devices are equal when their addresses are equal, or when both are null; this
        // matches hashCode, which makes HashSet remove duplicates by address.
        if( o instanceof MockBluetoothDevice )
            return this.mAddress == null ? ((MockBluetoothDevice) o).getAddress() == null
                    : this.mAddress.equals( ((MockBluetoothDevice) o).getAddress() );
        else
            return false;
    }

    @Override
    public int hashCode() {
        return mAddress == null ? 0 : mAddress.hashCode();
    }

    @Override
    public String toString() {
        // Returns null when the address was rejected.
        return mAddress;
    }

    @Override
    public int describeContents() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getType() {
        throw new UnsupportedOperationException();
    }

    public void setType( int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean createBond() {
        // The bond state changes to bonding before the exception, so getBondState reports
        // BOND_BONDING after this call fails.
        isBinding = BluetoothDevice.BOND_BONDING;
        throw new UnsupportedOperationException();
    }

    @Override
    public int getBondState() {
        return isBinding;
    }

    public void setBondState(int val) {
        isBinding = val;
    }

    @Override
    public BluetoothClass getBluetoothClass() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParcelUuid[] getUuids() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean fetchUuidsWithSdp() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean setPin(byte[] pin) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean setPairingConfirmation(boolean confirm) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IBluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IBluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BluetoothGatt connectGatt(Context context, boolean autoConnect,
                                     BluetoothGattCallback callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * The channel is ignored; the socket is made once and returned again on later calls, which is
     * the same object getSocket returns.
     */
    public IBluetoothSocket createRfcommSocket(int channel) throws IOException {
            if( mSocket == null)
                mSocket = new MockBluetoothSocket( this );
        return mSocket;
    }

    //////////////////////////////////////
    // metodi di test
    public IBluetoothSocket getSocket() {
        if ( mSocket == null )
            mSocket = new MockBluetoothSocket( this );
        return mSocket;
    }
}
