/*
 * Shows a waiting screen while a Bluetooth scan runs. It closes itself when the adapter reports
 * that discovery finished, or when the cancel button is pressed. Every close unregisters its
 * receiver and cancels discovery through the shared bluetoothService, so pressing cancel also ends
 * the scan.
 */
package it.abb.ekipconnect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DeviceDiscovery extends Activity {
    // Member fields
    private ApplicationSingleton appSingleton;
    private Button cancelDiscoveryButton;
    private BluetoothStatusReceiver statusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the default title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Setup the window
        setContentView(R.layout.device_discovery);

        // Use this to make your custom title
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.device_discovery);

        appSingleton = (ApplicationSingleton)getApplication();
        cancelDiscoveryButton = (Button)findViewById(R.id.buttonCancelDiscovery);
        // Despite its name, scanButtonListener is the cancel action here; it only calls finish,
        // and onDestroy does the cancelling.
        cancelDiscoveryButton.setOnClickListener(scanButtonListener);

        statusReceiver = new BluetoothStatusReceiver();

        // Register for broadcasts when discovery has finished
        registerReceiver(statusReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered before discovery is cancelled, so the finished broadcast
        // caused by cancelling does not reach this closing screen.
        unregisterReceiver(statusReceiver);
        // Cancel bluetooth discovery
        appSingleton.bluetoothService.cancelDiscovery();

    }

    private View.OnClickListener scanButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Closing the screen cancels bluetooth discovery
            finish();
        }
    };

    // Execute Broadcasts
    private class BluetoothStatusReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent actionIntent) {
            String action = actionIntent.getAction();
            if ( action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED) ) {
                // Discovery finished
                finish();
            }
        }
    }

}
