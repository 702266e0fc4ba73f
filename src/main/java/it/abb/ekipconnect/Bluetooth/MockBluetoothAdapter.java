/*
 * Simulates a Bluetooth adapter entirely in memory, so code written against IBluetoothAdapter can
 * run without a radio. The int STATE and the IS_ENABLE and IS_DISCOVERING flags are the only
 * adapter state: enable and disable change STATE and IS_ENABLE together, while setState changes
 * STATE alone. The discovery and scan-mode methods report anything only while STATE equals
 * STATE_ON. Remote lookups hand out MockBluetoothDevice objects marked bonded, getBondedDevices
 * returns three fixed devices, and the profile, server-socket and LE-scan methods throw
 * UnsupportedOperationException.
 */
package it.abb.ekipconnect.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class MockBluetoothAdapter extends BTadapterUtils implements IBluetoothAdapter {

    private boolean IS_DISCOVERING = false;
    private boolean IS_ENABLE = false;
    /**
     * getScanMode and the discovery methods compare STATE only with STATE_ON, so any other value
     * stored by setState counts as off.
     */
    private int STATE_OFF = 10;
    private int STATE_ON = 12;

    /**
     * Device remembered by the string overload of getRemoteDevice; a repeat lookup of its address
     * returns this same instance.
     */
    private MockBluetoothDevice mDevice;

    private String nameAdapter = "nameAdapter";
    private String addressAdapter = "00:00:00:11:11:11";

    private int STATE = STATE_OFF;

    public MockBluetoothAdapter() {
        super();
        String mMockAddress = "00:11:22:33:AA:BB";
        mDevice = new MockBluetoothDevice(mMockAddress);
        // Both constructors start with STATE set to STATE_ON but leave IS_ENABLE false, so
        // getState reports on while isEnabled returns false until enable() is called.
        STATE = STATE_ON;
    }

    public MockBluetoothAdapter(MockBluetoothDevice mockBluetoothDevice) {
        super();
        mDevice = mockBluetoothDevice;
        STATE = STATE_ON;
    }

    @Override
    public MockBluetoothDevice getRemoteDevice( String macAddress ) {
        MockBluetoothDevice device;
        // A matching address reuses mDevice and re-marks it bonded; any other address makes a new
        // device that replaces mDevice, so looking up "AA:BB:CC:DD:EE:FF" twice returns one
        // instance both times.
        if( Objects.equals( macAddress, mDevice.getAddress() ) ){
            mDevice.setBondState( BluetoothDevice.BOND_BONDED );
            return mDevice;
        }else{
            // The new device keeps a null address when macAddress fails
            // BluetoothAdapter.checkBluetoothAddress (see the MockBluetoothDevice constructor).
            device = new MockBluetoothDevice( macAddress.toString() );
            device.setBondState( BluetoothDevice.BOND_BONDED );
            mDevice = device;
        }
        return device;
    }

    @Override
    public MockBluetoothDevice getRemoteDevice(byte[] macAddress) {
        MockBluetoothDevice device;
        String address = formatAddress( macAddress );
        // Unlike the String overload, this one never stores the new device in mDevice, so each
        // lookup of an unknown address returns a fresh instance; these instances are still equal
        // to each other by address.
        if( Objects.equals( address, mDevice.getAddress() ) ){
            mDevice.setBondState( BluetoothDevice.BOND_BONDED );
            return mDevice;
        }else{
            device = new MockBluetoothDevice( address );
            device.setBondState( BluetoothDevice.BOND_BONDED );
        }
        return device;
    }

    /**
     * Renders bytes as colon-separated, two-digit, uppercase hex: {0x00, 0x1A, (byte) 0xF0}
     * becomes "00:1A:F0", and an empty array becomes "".
     */
    private static String formatAddress( byte[] address ) {
        StringBuilder sb = new StringBuilder();
        for( int i = 0; i < address.length; i++ ){
            if( i > 0 )
                sb.append( ':' );
            // Masking with 0xFF stops sign extension, so (byte) 0xF0, which is -16, prints as "F0"
            // and not "FFFFFFF0".
            sb.append( String.format( Locale.US, "%02X", address[i] & 0xFF ) );
        }
        return sb.toString();
    }

    public boolean isEnabled() {
        return IS_ENABLE;
    }

    public int getState() {
        return STATE;
    }

    /**
     * Leaves IS_ENABLE unchanged, so STATE and isEnabled can disagree after this call.
     */
    public void setState( int state) {
        STATE = state;
    }

    public boolean enable() {
        STATE = STATE_ON;
        IS_ENABLE = true;
        return true;
    }

    public boolean disable() {
        IS_ENABLE = false;
        STATE = STATE_OFF;
        return true;
    }

    public String getAddress() {
        return addressAdapter;
    }

    public String getName() {

        return nameAdapter;
    }

    public boolean setName( String s ) {
        nameAdapter = s;
        return true;
    }

    /**
     * Gives 20 when STATE is not STATE_ON and 21 otherwise; it never returns the discoverable
     * value 23.
     */
    public int getScanMode() {
        //SCAN_MODE_CONNECTABLE_DISCOVERABLE   = 23
        //SCAN_MODE_CONNECTABLE                = 21
        //SCAN_MODE_NONE                       = 20
        return (getState() != STATE_ON )?
                20 : 21;
    }

    /**
     * Fails without touching IS_DISCOVERING while the adapter is not on.
     */
    public boolean startDiscovery() {
        boolean flag = true;
        if( getState() != STATE_ON )
            flag = false;
        else
            IS_DISCOVERING = true;
        return flag;
    }

    /**
     * When STATE is not STATE_ON this returns false and IS_DISCOVERING keeps its old value, which
     * shows up again once the state is back on.
     */
    public boolean cancelDiscovery() {
        boolean flag = false;
        if( getState() != STATE_ON )
            flag = false;
        else{
            IS_DISCOVERING = false;
            flag = true;
        }
        return flag;
    }

    /**
     * Hides IS_DISCOVERING while STATE is not STATE_ON.
     */
    public boolean isDiscovering() {
        boolean flag = false;
        if( getState() != STATE_ON )
            flag = false;
        else
            flag = IS_DISCOVERING;

        return flag;
    }

    /**
     * Builds a new set on each call from three hard-coded addresses, unrelated to mDevice;
     * MockBluetoothDevice compares by address, so the set always holds three distinct members.
     */
    public Set<IBluetoothDevice> getBondedDevices() {
        HashSet<IBluetoothDevice> hs = new HashSet<IBluetoothDevice>();
        MockBluetoothDevice a = new MockBluetoothDevice("11:11:11:11:11:11");
        a.setBondState( BluetoothDevice.BOND_BONDED);
        hs.add(a);
        a = new MockBluetoothDevice("22:22:22:22:22:22");
        a.setBondState( BluetoothDevice.BOND_BONDED);
        hs.add(a);
        a = new MockBluetoothDevice("33:33:33:33:33:33");
        a.setBondState( BluetoothDevice.BOND_BONDED);
        hs.add(a);
        return  hs;
    }

    public int getProfileConnectionState( int profile) {
        throw new UnsupportedOperationException();
    }

    public BluetoothServerSocket listenUsingRfcommWithServiceRecord( String name,
                                                                     UUID uuid) throws IOException {
        throw new UnsupportedOperationException();
    }

    public BluetoothServerSocket listenUsingInsecureRfcommWithServiceRecord( String name,
                                                                             UUID uuid) throws IOException {
        throw new UnsupportedOperationException();
    }

    public boolean getProfileProxy(Context context,
            BluetoothProfile.ServiceListener listener, int profile) {
        throw new UnsupportedOperationException();
    }

    public void closeProfileProxy(int profile, BluetoothProfile proxy) {
        throw new UnsupportedOperationException();
    }

    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        throw new UnsupportedOperationException();
    }

    public boolean startLeScan(UUID[] serviceUuids,
            BluetoothAdapter.LeScanCallback callback) {
        throw new UnsupportedOperationException();
    }

    public void stopLeScan( BluetoothAdapter.LeScanCallback callback) {
        throw new UnsupportedOperationException();
    }
}
