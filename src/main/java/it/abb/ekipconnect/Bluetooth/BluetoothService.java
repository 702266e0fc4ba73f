/*
 * Owns one RFCOMM link to a remote device, reached through the injected IBluetoothAdapter.
 * connectDevice starts a ConnectionThread that makes up to three attempts and broadcasts
 * CONNECTION_ESTABLISHED or CONNECTION_TIMEOUT. startDataTransfer then starts a DataTransferThread
 * that polls the socket input into deviceData, while sendData writes requests out. stateService
 * tracks the link across threads, and BluetoothListenerService takes serviceLock around each
 * request sequence. ReconnectionThread repeats disconnect and connect to lastAddressDevice until
 * connected. appSingleton is set in onBind, so the service must be bound before disconnectDevice,
 * sendData or the reader thread run.
 */
package it.abb.ekipconnect.Bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import it.abb.ekipconnect.ApplicationSingleton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class BluetoothService extends Service implements IRequireBluetoothAdapter {

    public static final int BTS_NOT_CONNECTED = 0;
    public static final int BTS_CONNECTING = 1;
    public static final int BTS_CONNECTED = 2;
    public static final String CONNECTION_TIMEOUT = "CONNECTION_TIMEOUT";
    public static final String CONNECTION_ESTABLISHED = "CONNECTION_ESTABLISHED";
    /**
     * Part of the ConnectionThread loop condition: while it is true no further attempts run, and
     * connectDevice resets it to false.
     */
    public boolean isUserBoundDenied = false;
    /**
     * Held by BluetoothListenerService across a request sequence; this class itself never locks
     * it.
     */
    public ReentrantLock serviceLock = new ReentrantLock();
    /**
     * volatile because the connection thread, the reconnection thread and callers all read and
     * write it; it holds one of the BTS_ constants.
     */
    public volatile int stateService = BTS_NOT_CONNECTED;
    public ReconnectionThread reconnectionThread = null;
    /**
     * ReconnectionThread connects to this address, so it must be set before that thread starts.
     */
    public String lastAddressDevice = null;
    public boolean logout = false;
    private final IBinder serviceBinder = new BluetoothServiceBinder();
    private ApplicationSingleton appSingleton;
    private IBluetoothAdapter bluetoothAdapter;
    private IBluetoothDevice bluetoothDevice;
    private BluetoothConnection bluetoothConnection;


    /**
     * A test can pass a fake adapter here; the no-argument form leaves it null until setAdapter,
     * as called by AppInitializer.bindBluetoothAdapter, supplies one.
     */
    public BluetoothService(IBluetoothAdapter adapter){
        bluetoothAdapter = adapter;
    }

    public BluetoothService(){
        this(null);
    }

    @Override
    public void setAdapter(IBluetoothAdapter adapter) {
        bluetoothAdapter = adapter;
    }

    public IBluetoothAdapter getAdapter() {
        return bluetoothAdapter;
    }

    /**
     * bluetoothDevice is assigned only by connectDevice, so this method and getDeviceBondState
     * need a prior connect.
     */
    public String getDeviceAddress() {
        return bluetoothDevice.getAddress();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        appSingleton = (ApplicationSingleton) getApplication();
        return serviceBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disconnectDevice();
    }

    public int getStatus() {
        return bluetoothAdapter.getState();
    }

    public int getDeviceBondState() {
        return bluetoothDevice.getBondState();
    }

    public boolean startDiscovery() {
        // Any running discovery is cancelled first; with no adapter or with Bluetooth off, it
        // returns false without starting.
        cancelDiscovery();
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) ? bluetoothAdapter.startDiscovery() : false;
    }

    public boolean cancelDiscovery() {
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothAdapter.isDiscovering()) ? bluetoothAdapter.cancelDiscovery() : false;
    }

    public Set<IBluetoothDevice> getPairedDevices() {
        return bluetoothAdapter.getBondedDevices();
    }

    public void connectDevice(String address) {
        cancelDiscovery();

        // Clearing the denial flag lets the new ConnectionThread loop run; each call makes a fresh
        // BluetoothConnection with its own threads and socket.
        isUserBoundDenied = false;
        bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        stateService = BTS_CONNECTING;

        bluetoothConnection = new BluetoothConnection();
        bluetoothConnection.startConnection();
    }

    public void disconnectDevice() {
        appSingleton.controllPollVariables();

        if (bluetoothConnection != null) {

            try {
                // The reader thread is stopped before the streams and socket it reads are closed;
                // dropping the connection afterwards makes the next connect start from fresh
                // threads.
                bluetoothConnection.stopDataTransfer();
                bluetoothConnection.stopConnection();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            bluetoothConnection = null;
        }

        stateService = BTS_NOT_CONNECTED;
    }

    public void sendData(byte[] message) {
        // Sending is skipped once the listener service is stopping. Without a prior
        // startDataTransfer, the missing reader thread causes an exception that
        // BluetoothConnection.sendData prints rather than throws.
        if (!appSingleton.isBluetoothStopped)
            bluetoothConnection.sendData(message);
    }

    public void startDataTransfer() {
        bluetoothConnection.startDataTransfer();
    }

    public void stopDataTransfer() {
        bluetoothConnection.stopDataTransfer();
    }

    /**
     * An interrupt just ends the pause early, which lets stopConnection cut a retry wait short.
     */
    private void waitSomeTime(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException ignored) {

        }
    }

    /**
     * The thread is only created here; the caller must start it.
     */
    public void createNewReconnectionThread() {
        reconnectionThread = new ReconnectionThread();
    }

    private class BluetoothConnection {
        private ConnectionThread connectionThread;
        private DataTransferThread dataTransferThread;
        private IBluetoothSocket socket;
        private InputStream inputStream;
        private OutputStream outputStream;

        private void startConnection() {
            // Only one connection thread per connection runs at a time, and it clears this field
            // when it ends.
            if (connectionThread == null) {
                connectionThread = new ConnectionThread();
                connectionThread.start();
            }
        }

        private void stopConnection() {

            try {
                if (connectionThread != null) {
                    // The flag ends the attempts, and the interrupt cuts the thread's sleep short.
                    connectionThread.isCancelled = true;
                    connectionThread.interrupt();
                    connectionThread = null;
                }

                // All the closes share one try, so a failure on one skips those after it.
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();

                if (socket != null)
                    socket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void startDataTransfer() {

            if (dataTransferThread == null) {
                dataTransferThread = new DataTransferThread();
                dataTransferThread.start();
            }
        }

        private void stopDataTransfer() {

            try {
                // The interrupt cuts the reader's 50 ms wait short and the flag ends its loop;
                // clearing the field lets startDataTransfer start a new reader.
                if (dataTransferThread != null) {
                    dataTransferThread.interrupt();
                    dataTransferThread.isInterrupted = true;
                    dataTransferThread = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void sendData(byte[] data) {
            try {
                dataTransferThread.sendData(data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private class ConnectionThread extends Thread {
            private int connectionAttempts = 0;
            private final int maxConnectionAttempts = 3;
            private boolean isConnectionTimeOut = false;
            private volatile boolean isCancelled = false;

            @Override
            public void run() {
                super.setName("ConnectionThread");

                // The loop runs until cancelled, denied, out of attempts or connected; a
                // successful connect sets BTS_CONNECTED, which ends it.
                while (!isCancelled && !isUserBoundDenied && !isConnectionTimeOut && stateService != BTS_CONNECTED) {
                    try {
                        // Each attempt waits 1 s first. An interrupt from stopConnection arrives
                        // here as an exception, and the isCancelled check in the catch then leaves
                        // the loop.
                        Thread.sleep(1000);
                        // Channel 1 is opened directly rather than through a service-record UUID.
                        socket = bluetoothDevice.createRfcommSocket(1);
                        socket.connect();
                        // A cancel that arrives while connect blocks closes the new socket instead
                        // of reporting success.
                        if (isCancelled) {
                            socket.close();
                            break;
                        }
                        stateService = BTS_CONNECTED;
                        sendBroadcast(new Intent(CONNECTION_ESTABLISHED));

                    } catch (Exception ex) {
                        try {
                            if (socket != null)
                                socket.close();
                        } catch (Exception ignored) {
                        }
                        if (isCancelled)
                            break;
                        connectionAttempts++;
                        // The third failure ends the attempts: state returns to BTS_NOT_CONNECTED
                        // and CONNECTION_TIMEOUT is broadcast. Earlier failures wait 200 ms and
                        // retry, so a timeout takes at least 1 + 0.2 + 1 + 0.2 + 1 = 3.4 s.
                        isConnectionTimeOut = connectionAttempts >= maxConnectionAttempts;

                        if (isConnectionTimeOut) {
                            stateService = BTS_NOT_CONNECTED;
                            sendBroadcast(new Intent(CONNECTION_TIMEOUT));
                        } else
                            waitSomeTime(200);
                    }
                }

                // Clearing the field lets startConnection start another thread on the same
                // connection.
                connectionThread = null;
            }
        }

        private class DataTransferThread extends Thread {
            public volatile boolean isInterrupted = false;

            @Override
            public void run() {
                super.setName("dataTransfer");

                // A 500 ms pause comes before the streams are taken from the socket.
                waitSomeTime(500);

                try {
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    // isBluetoothReady becomes true only once both streams are obtained; if that
                    // fails, the thread ends without setting it.
                    appSingleton.isBluetoothReady = true;

                    byte[] streamBuffer = new byte[1024];

                    while (!isInterrupted) {
                        try {
                            // Reading only when available() is positive keeps the loop from
                            // blocking in read, so while idle the interrupt flag is checked at
                            // least every 50 ms.
                            if (socket != null && inputStream.available() > 0) {
                                // The byte count is stored separately because the whole 1024-byte
                                // buffer, reused on every read, is handed to
                                // addReceivedBytesMessage.
                                appSingleton.deviceData.setBytesReceived(inputStream.read(streamBuffer));
                                appSingleton.deviceData.addReceivedBytesMessage(streamBuffer);
                            } else
                                waitSomeTime(50);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A read failure ends the reader thread, and nothing here restarts it.
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }

            private void sendData(byte[] data) {
                try {
                    if (socket != null) {
                        // The stream is flushed before and after the write; nothing is written
                        // without a socket, and IOExceptions are printed, not thrown.
                        outputStream.flush();
                        outputStream.write(data);
                        outputStream.flush();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class ReconnectionThread extends Thread {

        @Override
        public void run() {

            super.setName("reConnection");

            try {
                // disconnect service and reconnect to device
                appSingleton.bluetoothService.stateService = BTS_CONNECTING;
                while (appSingleton.bluetoothService.stateService != BTS_CONNECTED) {
                    // disconnect if I need
                    appSingleton.bluetoothService.disconnectDevice();

                    // create a new deviceInfoLoader
                    appSingleton.mainActivity.home(null);

                    // connect on the last address device
                    appSingleton.bluetoothService.connectDevice(lastAddressDevice);

                    // connecting...
                    while (appSingleton.bluetoothService.stateService == BTS_CONNECTING)
                        Thread.sleep(300);
                }

                // ignoreUpdate is cleared only after a connection succeeds; an exception skips it.
                appSingleton.ignoreUpdate = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Clearing the field in finally marks that no reconnection is running.
                reconnectionThread = null;
            }
        }
    }

    public class BluetoothServiceBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }
}
