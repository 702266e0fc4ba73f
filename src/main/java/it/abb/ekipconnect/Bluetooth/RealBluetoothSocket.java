/*
 * Adapts the platform BluetoothSocket to IBluetoothSocket by forwarding connect, close, the stream
 * getters and isConnected. getRemoteDevice wraps the remote device in a new RealBluetoothDevice on
 * each call. finalize closes the socket before the object is reclaimed.
 */
package it.abb.ekipconnect.Bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RealBluetoothSocket implements IBluetoothSocket{

    private BluetoothSocket BTsocket;

    /**
     * Instantiates a new Real bluetooth socket.
     *
     * @param BTsocket the bt socket
     */
    public RealBluetoothSocket(BluetoothSocket BTsocket) {
        super();
        this.BTsocket = BTsocket;
    }

    /**
     * Instantiates a new Real bluetooth socket.
     */
    public RealBluetoothSocket() {
        // Leaves BTsocket null, so every other method, including the close in finalize, throws
        // NullPointerException on this instance.
        this(null);
    }

    @Override
    public void finalize() throws Throwable {
       try{
            // Closes the platform socket during garbage collection; super.finalize in finally
            // still runs if close throws.
            this.close();
        }finally {
            super.finalize();
        }
    }

    @Override
    public IBluetoothDevice getRemoteDevice() {
        return new RealBluetoothDevice(BTsocket.getRemoteDevice());
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return BTsocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return BTsocket.getOutputStream();
    }

    @Override
    public boolean isConnected() {
        return BTsocket.isConnected();
    }

    @Override
    public void connect() throws IOException {
        BTsocket.connect();
    }

    @Override
    public void close() throws IOException {
        BTsocket.close();
    }
}
