/*
 * Lets the user pick a Bluetooth device to connect to, from two lists: paired devices whose names
 * pass isBluetoothDeviceABB, filled once at creation, and unpaired matching devices added as
 * discovery reports them. The scan button starts discovery through the shared bluetoothService.
 * The inner receiver opens the DeviceDiscovery screen when discovery starts, keeps isDiscovering
 * in step, collects found devices and closes this screen when the adapter turns off. Tapping a row
 * takes the address from its text, drops the current connection, connects to that address, tells
 * the page a connection is under way and finishes.
 */
package it.abb.ekipconnect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import it.abb.ekipconnect.Bluetooth.IBluetoothDevice;

import java.util.Set;

public class AdapterDeviceListActivity extends Activity {
    // Member fields
    private ApplicationSingleton appSingleton;
    private ArrayAdapter<String> pairedDevicesAdapter;
    private ArrayAdapter<String> foundDevicesAdapter;
    private Button scanButton;

    /**
     * Only the receiver changes this, on the discovery-started and discovery-finished broadcasts,
     * not the button. While it is true the button does nothing and a second DeviceDiscovery screen
     * is not opened.
     */
    private boolean isDiscovering = false;
    private BluetoothStatusReceiver statusReceiver;

    public String deviceName;
    /**
     * Address of the last tapped row, cut from the row text by deviceClickListener.
     */
    public String deviceAddress;

    /**
     * Initialize the view
     *
     * @param savedInstanceState the instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appSingleton = (ApplicationSingleton) getApplication();

        statusReceiver = new BluetoothStatusReceiver();

        // Register for adapter state, discovery and device found broadcasts
        registerReceiver(statusReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // One receiver handles all four actions, and onReceive tells them apart by the action
        // string. The four registrations are balanced by the single unregisterReceiver call in
        // onDestroy.
        registerReceiver(statusReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        registerReceiver(statusReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        registerReceiver(statusReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

        // Hide the default title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Setup the window
        setContentView(R.layout.device_list);

        // Use this to make your custom title
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.device_list);

        // Initialize the array adapters for paired and found devices
        pairedDevicesAdapter = new ArrayAdapter<String>(this, R.layout.devicename);
        foundDevicesAdapter = new ArrayAdapter<String>(this, R.layout.devicename);


        // Find and set up the ListView for paired devices
        ListView pairedListView = (ListView) findViewById(R.id.pairedDevicesList);
        pairedListView.setAdapter(pairedDevicesAdapter);
        // Both lists share one click listener, because rows in both are built as name, newline,
        // address.
        pairedListView.setOnItemClickListener(deviceClickListener);

        // Find and set up the ListView for newly discovered devices
        ListView newDevicesListView = (ListView) findViewById(R.id.newDevicesList);
        newDevicesListView.setAdapter(foundDevicesAdapter);
        newDevicesListView.setOnItemClickListener(deviceClickListener);

        // Button for scanning devices
        scanButton = (Button) findViewById(R.id.button_scan_connect_BT_20);
        scanButton.setOnClickListener(scanButtonListener);

        // The paired list is filled only here, so pairings made while this screen is open are not
        // shown.
        bindPairedDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancel bluetooth discovery
        appSingleton.bluetoothService.cancelDiscovery();

        // Discovery is cancelled on every exit, including the finish after a row is tapped.
        unregisterReceiver(statusReceiver);
    }

    /**
     * The on-click listener for the scan button
     */
    private View.OnClickListener scanButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!isDiscovering) {
                // Clearing before a new scan drops rows from an earlier scan; the receiver then
                // adds devices as they are reported.
                foundDevicesAdapter.clear();
                // Start bluetooth discovery
                appSingleton.bluetoothService.startDiscovery();
            }
        }
    };

    /**
     * The on-click listener for all devices in the ListViews
     */
    private AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
            // Get the device MAC address, which is the last 17 chars in the View
            String info = ((TextView) v).getText().toString();
            // A MAC address written as six hex pairs with colons is 17 characters, so for "EKIP BT
            // 1\n00:11:22:33:44:55" (27 chars) this takes substring(10), the address alone.
            deviceAddress = info.substring(info.length() - 17);

            // Order matters: the old connection is dropped first, then the new address is
            // connected, then the page is told a connection is in progress, and only then does
            // this screen close.
            appSingleton.bluetoothService.disconnectDevice();
            appSingleton.bluetoothService.connectDevice(deviceAddress);
            appSingleton.mainActivity.sendJavascript("wvbridge.setIsConnecting(true)");
            finish();
        }
    };

    // Execute Broadcasts
    private class BluetoothStatusReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent actionIntent) {
            String action = actionIntent.getAction();
            if ( action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) ) {
                // Bluetooth Status changed
                final int state = actionIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch ( state ) {
                    case BluetoothAdapter.STATE_OFF:
                        finish();
                        break;
                }
            } else if ( action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED) ) {
                if ( !isDiscovering ) {
                    // Show the discovery screen
                    isDiscovering = true;
                    Intent i = new Intent(getApplicationContext(), DeviceDiscovery.class);
                    // If a DeviceDiscovery screen is already in the task, the activities above it
                    // are cleared and it comes to the front rather than a second copy being
                    // stacked.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            } else if ( action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED) ) {
                isDiscovering = false;
            }
            else if ( action.equals(BluetoothDevice.ACTION_FOUND) ) {
                BluetoothDevice device = actionIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because they already appear in the paired list under
                // the same name filter; a null name fails the filter instead of throwing.
                if ( device.getBondState() != BluetoothDevice.BOND_BONDED && isBluetoothDeviceABB(device.getName())) {
                    String device_name = device.getName() + "\n" + device.getAddress();
                    // getPosition compares with equals, so a device reported more than once during
                    // one scan is listed once.
                    if ( foundDevicesAdapter.getPosition(device_name) < 0 ) {
                        foundDevicesAdapter.add(device_name);
                    }
                }
            }
        }
    }

    private void bindPairedDevice() {
        Set<IBluetoothDevice> pairedDevices = appSingleton.bluetoothService.getPairedDevices();
        if ( pairedDevices.size() > 0 ) {
            for (IBluetoothDevice device : pairedDevices) {
                if ( isBluetoothDeviceABB(device.getName())) {
                    pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            }
        }
    }




    /**
     * Null-safe, case-sensitive substring match; a name qualifies if it contains either string
     * anywhere.
     */
    private boolean isBluetoothDeviceABB(String deviceName) {
        return (deviceName != null && (deviceName.contains("ABB SACE") || deviceName.contains("EKIP BT")));
    }
}
