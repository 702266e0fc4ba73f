/*
 * Adapts the platform BluetoothAdapter to IBluetoothAdapter, so callers can swap in the mock
 * without code changes. Each method forwards to the wrapped adapter, wrapping any BluetoothDevice
 * that comes back in a RealBluetoothDevice. Server sockets and profile proxies are returned as
 * platform types, not wrapped. The wrapped adapter is dereferenced without a check, so every call
 * needs it to be non-null; getDefaultAdapter returns null on hardware with no Bluetooth.
 */
package it.abb.ekipconnect.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class RealBluetoothAdapter extends BTadapterUtils implements IBluetoothAdapter {

    /**
     * Every method forwards to this adapter, so it must be non-null for any call to succeed.
     */
    private BluetoothAdapter BTadapter;

    public RealBluetoothAdapter(BluetoothAdapter BTadapter ) {
        super();
        this.BTadapter = BTadapter;
    }

    public RealBluetoothAdapter() {
        this(BluetoothAdapter.getDefaultAdapter());
    }

    @Override
    public IBluetoothDevice getRemoteDevice(String address) {
        // The platform call throws IllegalArgumentException for a malformed address. Each call
        // returns a new wrapper, but wrappers of the same device compare equal.
        return new RealBluetoothDevice(BTadapter.getRemoteDevice(address));
    }

    @Override
    public IBluetoothDevice getRemoteDevice(byte[] address) {
        // The platform expects a six-byte address here.
        return new RealBluetoothDevice(BTadapter.getRemoteDevice(address));
    }

    @Override
    public boolean isEnabled() {
        return BTadapter.isEnabled();
    }

    @Override
    public int getState() {
        return BTadapter.getState();
    }

    @Override
    public boolean enable() {
        // The platform returns whether the request was started; the adapter changes state
        // asynchronously, so getState may still show the old value right after this call.
        return BTadapter.enable();
    }

    @Override
    public boolean disable() {
        return BTadapter.disable();
    }

    @Override
    public String getAddress() {
        return BTadapter.getAddress();
    }

    @Override
    public String getName() {
        return BTadapter.getName();
    }

    @Override
    public boolean setName(String name) {
        return BTadapter.setName(name);
    }

    @Override
    public int getScanMode() {
        return BTadapter.getScanMode();
    }

    @Override
    public boolean startDiscovery() {
        return BTadapter.startDiscovery();
    }

    @Override
    public boolean cancelDiscovery() {
        return BTadapter.cancelDiscovery();
    }

    @Override
    public boolean isDiscovering() {
        return BTadapter.isDiscovering();
    }

    @Override
    public Set<IBluetoothDevice> getBondedDevices() {
        // Wraps each platform device in a new set; duplicates collapse because RealBluetoothDevice
        // equality follows the wrapped device.
        HashSet<IBluetoothDevice> hs = new HashSet<IBluetoothDevice>();
        for( BluetoothDevice bd : BTadapter.getBondedDevices()  )
            hs.add(new RealBluetoothDevice(bd));
        return hs;
    }

    @Override
    public int getProfileConnectionState(int profile) {
        return BTadapter.getProfileConnectionState(profile);
    }

    @Override
    public BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid)
            throws IOException {
        // The platform server socket is passed back unwrapped, unlike client sockets, which
        // RealBluetoothDevice wraps in RealBluetoothSocket.
        return BTadapter.listenUsingRfcommWithServiceRecord(name,uuid );
    }

    @Override
    public BluetoothServerSocket listenUsingInsecureRfcommWithServiceRecord(String name,
            UUID uuid) throws IOException {
        return BTadapter.listenUsingInsecureRfcommWithServiceRecord( name, uuid );
    }

    @Override
    public boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener,
                                   int profile) {
        return BTadapter.getProfileProxy( context, listener, profile );
    }

    @Override
    public void closeProfileProxy(int profile, BluetoothProfile proxy) {
        BTadapter.closeProfileProxy(profile, proxy);
    }

    @Override
    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        return BTadapter.startLeScan(callback);
    }

    @Override
    public boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        return BTadapter.startLeScan(serviceUuids, callback);
    }

    @Override
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        BTadapter.stopLeScan(callback);
    }


}
