/*
 * Hosts the Cordova web view and connects it to the Bluetooth, Bluetooth listener and XML parser
 * services, whose instances are kept in the shared ApplicationSingleton. onStart binds the
 * Bluetooth and XML services and registers the broadcast receivers. A login from JavaScript checks
 * the password and opens the paired-device list once Bluetooth is on. When CONNECTION_ESTABLISHED
 * arrives, data transfer starts after one second, and after two seconds the listener service is
 * bound and the XML load begins; a later XML_PARSE_COMPLETE resolves the pending login callback.
 * Navigation calls move the tree position held in the singleton and ask the XML service to rebuild
 * the page, while status goes back to the page as wvbridge JavaScript calls.
 */
package it.abb.ekipconnect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;

import it.abb.ekipconnect.Bluetooth.AppInitializer;
import it.abb.ekipconnect.Bluetooth.BluetoothListenerService;
import it.abb.ekipconnect.Bluetooth.BluetoothService;
import it.abb.ekipconnect.Models.Entities.NavigationItemVariable;
import it.abb.ekipconnect.Utility.DataReadWriteUtils;
import it.abb.ekipconnect.Utility.UserProtectionUtils;
import it.abb.ekipconnect.XML.XMLParserService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    private static final boolean isWriteLogToFile = false;
    /**
     * Set by login and cleared by logout, by a disconnect, by a timeout and by state 0. While
     * true, Bluetooth turning on opens the device list, and the back key no longer finishes the
     * activity.
     */
    public boolean isPasswordValid = false;
    private BluetoothStatusReceiver bluetoothStatusReceiver;
    private Resources resources;
    public static final String END_REPORT = "END_REPORT";
    private XMLParserServiceReceiver xmlParserReceiver;
    private ReportReceiver reportReceiver;
    private ApplicationSingleton appSingleton; // utilizzata per condividere la stessa istanza di AppSingleton
    /**
     * Kept from a non-demo login until XMLParserServiceReceiver sees a successful
     * XML_PARSE_COMPLETE, which calls success once and nulls it so the login answers only once;
     * logout also drops it.
     */
    private CallbackContext loginCallbackContext = null;
    /**
     * While true, onPause keeps the receivers registered and onResume skips registering them
     * again; ReportReceiver sets it back to false on END_REPORT.
     */
    private boolean pressedReportButton = false;
    Intent intentDeviceList = null;
    /**
     * Tracks whether the receivers are currently registered, so onPause unregisters them only when
     * needed and onResume does not register a second set.
     */
    boolean registreredReceivers = false;

    // connettore servizi
    private ServiceConnection bluetoothServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // The cast matches because this connection is only bound with an intent for
            // BluetoothService in onStart; until this callback runs, appSingleton.bluetoothService
            // stays null.
            BluetoothService.BluetoothServiceBinder binder = (BluetoothService.BluetoothServiceBinder) service;
            appSingleton.bluetoothService = binder.getService();
            AppInitializer.bindBluetoothAdapter(appSingleton.bluetoothService);
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            // Only drops the shared reference; any code that reads appSingleton.bluetoothService
            // afterwards sees null until the service connects again.
            appSingleton.bluetoothService = null;

        }
    };

    private ServiceConnection bluetoothListenerConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            BluetoothListenerService.BluetoothListenerServiceBinder binder = (BluetoothListenerService.BluetoothListenerServiceBinder) service;
            // This connection is bound only from the CONNECTION_ESTABLISHED branch, so the
            // listener exists only after a device link has been set up.
            appSingleton.bluetoothListenerService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            // The stopped flag blocks XMLParserServiceReceiver from resolving the login callback
            // while the listener is gone.
            appSingleton.isBluetoothStopped = true;
            appSingleton.bluetoothListenerService = null;

        }
    };

    private ServiceConnection xmlParserConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            XMLParserService.XMLServiceBinder binder = (XMLParserService.XMLServiceBinder) service;
            appSingleton.xmlService = binder.getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            appSingleton.xmlService = null;

        }
    };

    /**
     * VIENE ESEGUITO SOLO ALLA CREAZIONE DELL'ACTIVITY L'oggetto
     * AppSingleton gestisce la maggior parte dei dati di funzionamento
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Imposta il file di avvio
        super.init();

        //bind dell'activity
        begin();
    }

    /**
     * Viene chiamato quando l'activity viene distrutta
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The device link is dropped before unbinding; passing true also unbinds the listener
        // service, and any exception thrown while unbinding is swallowed inside
        // unbindServiceAndRegister.
        appSingleton.bluetoothService.disconnectDevice();
        unbindServiceAndRegister(true);
    }

    /**
     * Viene chiamato quando l'activity ritorna visibile
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        // Runs on every return to visible, after onPause has unregistered; because onResume
        // follows and sees the flag already true, the receivers are registered only once.
        beginReceiver();

        // dichiaro l'utilizzo dei servizi.
        Intent bluetoothServiceIntent = new Intent(getApplicationContext(), BluetoothService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callbacks
        // arrive asynchronously, not during this call.
        bindService(bluetoothServiceIntent, bluetoothServiceConnection, Context.BIND_AUTO_CREATE);

        Intent xmlParserServiceIntent = new Intent(getApplicationContext(), XMLParserService.class);
        bindService(xmlParserServiceIntent, xmlParserConnection, Context.BIND_AUTO_CREATE);

        registreredReceivers = true;

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Covers a pause followed by a resume with no stop in between: onPause cleared the flag
        // and onStart did not run, so registration happens here. If the report flag was set,
        // onPause left the receivers registered, so they are not added again.
        if (!registreredReceivers && !pressedReportButton)
        {
            beginReceiver();
        }

        registreredReceivers = true;

        if (appSingleton.validIDconnected)
        {
        }
    }

    /**
     * Utilizzato per l'uscita dall'applicazione.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Without a valid password, the back key finishes the activity; the key is still passed to
        // the Cordova handler in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (isPasswordValid == false)
            {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause()
    {
        super.onPause();

        if (registreredReceivers && !pressedReportButton)
        {
            // All three calls share one try, so if one receiver is not registered, the
            // IllegalArgumentException skips the calls after it.
            try
            {
                this.unregisterReceiver(this.bluetoothStatusReceiver);
                this.unregisterReceiver(this.xmlParserReceiver);
                this.unregisterReceiver(this.reportReceiver);
            }
            catch (java.lang.IllegalArgumentException err)
            {
            }
            registreredReceivers = false;
        }
    }

    /**
     * inizializzazione proprietà activity
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void begin()
    {
        // Sets the fields that every service callback and receiver reads; it runs from onCreate,
        // before onStart binds any service.
        this.resources = this.getResources();
        appSingleton = (ApplicationSingleton) this.getApplication(); // Ottengo l'istanza del'oggetto

        appSingleton.mainActivity = this; // imposta la proprietà di AppSingleton con l'istanza dell'activity

        // launchUrl is the inherited Cordova field that was set up by init().
        super.loadUrl(launchUrl); // Avvio dell'applicaizone tramite url
    }

    /**
     * Funzione di creazione dei Broadcast Receivers
     */
    public void beginReceiver()
    {
        try
        {
            // A new receiver object is made on each call, and one instance listens to all six
            // actions. The system Bluetooth actions use plain registration, while the app's own
            // actions go through registerAppReceiver.
            bluetoothStatusReceiver = new BluetoothStatusReceiver();
            this.registerReceiver(this.bluetoothStatusReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            this.registerReceiver(this.bluetoothStatusReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            this.registerReceiver(this.bluetoothStatusReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
            this.registerReceiver(this.bluetoothStatusReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
            registerAppReceiver(this.bluetoothStatusReceiver, new IntentFilter("CONNECTION_ESTABLISHED"));
            registerAppReceiver(this.bluetoothStatusReceiver, new IntentFilter("CONNECTION_TIMEOUT"));

            xmlParserReceiver = new XMLParserServiceReceiver();
            registerAppReceiver(this.xmlParserReceiver, new IntentFilter("XML_NOT_FOUND"));
            registerAppReceiver(this.xmlParserReceiver, new IntentFilter("XML_PARSE_COMPLETE"));

            reportReceiver = new ReportReceiver();
            registerAppReceiver(reportReceiver, new IntentFilter(END_REPORT));
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Registra un receiver per le azioni interne dell'applicazione
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        // The overload that takes flags exists from API 33. RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering these app-internal actions, and older versions fall back to the plain
        // overload.
        if (Build.VERSION.SDK_INT >= 33)
        {
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            this.registerReceiver(receiver, filter);
        }
    }

    /**
     * Questo bradcast manager rileva lo stato della connessione bluetooth e
     * consente di visiallizzare se l'utente ha la borna, scollegato, ecc.
     */
    private class BluetoothStatusReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                String action = intent.getAction();

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
                {
                    // The extra defaults to 0 when it is missing, so an intent with no state also
                    // takes the case 0 branch.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0))
                    {
                        case BluetoothAdapter.STATE_ON:
                            if (isPasswordValid)
                            {
                                // This completes the login path that asked the user to enable
                                // Bluetooth: the device list opens only if the password was
                                // accepted first.
                                showDeviceSelectionList();
                            }
                            break;

                        case 0: // Can't connect to device.
                            Toast.makeText(getApplicationContext(), resources.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                            sendJavascript("wvbridge.setIsConnecting(false)");
                            isPasswordValid = false;
                            break;
                    }
                }
                else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
                {
                    // BOND_NONE marks the bond as refused and BOND_BONDED clears that mark; any
                    // other bond state, such as bonding in progress, leaves the flag unchanged.
                    if (intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE) == BluetoothDevice.BOND_NONE)
                    {
                        appSingleton.bluetoothService.isUserBoundDenied = true;
                    }
                    else if (intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE) == BluetoothDevice.BOND_BONDED)
                    {
                        appSingleton.bluetoothService.isUserBoundDenied = false;
                    }
                }
                else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
                {
                    // The page is told that Bluetooth is inactive, the login is cleared, and a
                    // reconnection starts unless one is already running or the user logged out.
                    sendJavascript("wvbridge.setBluetoothActive(false)");
                    isPasswordValid = false;
                    checkReconnection();
                }
                else if (action.equals("CONNECTION_TIMEOUT"))
                {
                    Toast.makeText(getApplicationContext(), "Connection timeout", Toast.LENGTH_SHORT).show();
                    sendJavascript("wvbridge.setIsConnecting(false)");
                    isPasswordValid = false;
                }
                else if (action.equals("CONNECTION_ESTABLISHED"))
                {
                    sendJavascript("wvbridge.setBluetoothActive(true)");

                    // Only the first connected address is recorded; later connections, including
                    // automatic reconnections, do not overwrite it.
                    if (appSingleton.bluetoothService.lastAddressDevice == null)
                    {
                        appSingleton.bluetoothService.lastAddressDevice = appSingleton.bluetoothService.getDeviceAddress();
                    }

                    // Both delays count from the same moment on the main thread: data transfer
                    // starts at 1000 ms, and at 2000 ms the listener is bound and the XML load
                    // begins, one second after transfer started.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> appSingleton.bluetoothService.startDataTransfer(), 1000);

                    handler.postDelayed(() -> {
                        Intent bluetoothListenerServiceIntent = new Intent(getApplicationContext(), BluetoothListenerService.class);
                        bindService(bluetoothListenerServiceIntent, bluetoothListenerConnection, Context.BIND_AUTO_CREATE);
                        appSingleton.xmlService.loadXML();
                    }, 2000);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Effettua l'unbind dei servizi e la deregistrazione dei broadcast receivers
     */
    protected void unbindServiceAndRegister(boolean BTLconnection)
    {
        // A single try covers every step, so a failure silently skips the steps after it. Passing
        // false leaves the listener connection alone, for cases where it was never bound.
        try
        {
            unbindService(bluetoothServiceConnection); // unbind del servizio

            if (BTLconnection)
            {
                unbindService(bluetoothListenerConnection);
            }

            unbindService(xmlParserConnection);

            unregisterReceiver(this.bluetoothStatusReceiver);

            unregisterReceiver(this.xmlParserReceiver);
        }
        catch (Exception err)
        {
        }
    }

    /**
     * Apre la lista di periferiche abbinate al dispositivo android
     */
    private void showDeviceSelectionList()
    {
        intentDeviceList = new Intent(getApplicationContext(), AdapterDeviceListActivity.class);
        // With CLEAR_TOP, if the device list is already in the task, the activities above it are
        // closed and it is brought forward instead of a second copy being stacked.
        intentDeviceList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentDeviceList);
    }

    /**
     * Funzione eseguita da javascript per l'inserimento della password
     *
     * @param password
     * @param callbackContext
     */
    public void login(String password, CallbackContext callbackContext)
    {
        // The demo password resolves the callback at once, with no Bluetooth, no password check
        // and no stored callback; isPasswordValid is left unchanged.
        if (password.equals("demo"))
        {
            callbackContext.success();
        }
        else
        {
            // The callback is not answered here; XMLParserServiceReceiver answers it later, so the
            // JavaScript login completes only after a device has connected and its XML has been
            // parsed.
            loginCallbackContext = callbackContext;
            // Clearing logout lets checkReconnection reconnect again after a later disconnect.
            appSingleton.bluetoothService.logout = false;
            isPasswordValid = new UserProtectionUtils().checkPassword(this, password);

            if (isPasswordValid)
            {
                int bluetoothstatus = appSingleton.bluetoothService.getStatus();
                // If Bluetooth is off, the user is asked to enable it and the STATE_ON broadcast
                // opens the list; if it is on, the list opens here; other states, such as turning
                // on or off, do nothing.
                if (bluetoothstatus == BluetoothAdapter.STATE_OFF)
                {
                    Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    turnOn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivityForResult(turnOn, 0);
                }
                else if (bluetoothstatus == BluetoothAdapter.STATE_ON)
                {
                    showDeviceSelectionList();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), R.string.text_password_not_valid, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void logout()
    {
        loginCallbackContext = null;
        // logout is set before disconnectDevice so that the ACL_DISCONNECTED broadcast that
        // follows finds logout true and checkReconnection starts no new thread.
        appSingleton.bluetoothService.logout = true;
        appSingleton.ignoreUpdate = false;
        isPasswordValid = false;

        try
        {
            // Bound only once a connection is established: a logout before that, or a second one, finds it unbound.
            unbindService(bluetoothListenerConnection);
        }
        catch (java.lang.IllegalArgumentException err)
        {
        }
        appSingleton.bluetoothService.disconnectDevice();
        appSingleton.init();
    }

    public void back(int treeItemInex, int treeItemType, CallbackContext callback)
    {
        // Navigation sets ignoreUpdate and resets the active Modbus function to 0 before moving;
        // updatePages sets ignoreUpdate false again before rebuilding.
        appSingleton.ignoreUpdate = true;
        appSingleton.deviceData.modbusActiveFuntion = 0;
        // After this call, updatePages is given the singleton's treeItemIndex and treeItemType as
        // read after back() has run.
        appSingleton.back(treeItemInex, treeItemType);
        updatePages(appSingleton.treeItemIndex, appSingleton.treeItemType, callback);
    }

    public void home(CallbackContext callback)
    {
        appSingleton.ignoreUpdate = true;
        appSingleton.deviceData.modbusActiveFuntion = 0;
        appSingleton.setToRoot();
        updatePages(appSingleton.treeItemIndex, appSingleton.treeItemType, callback);
    }

    /**
     * Polled variables are checked first, then the position is stored, and then the XML service
     * builds the page and answers the callback.
     */
    public void updatePages(int treeItemIndex, int treeItemType, CallbackContext callback)
    {
        appSingleton.controllPollVariables();
        appSingleton.ignoreUpdate = false;
        appSingleton.treeItemIndex = treeItemIndex;
        appSingleton.treeItemType = treeItemType;
        // Each call appends one entry, even when the index equals the current one; for example,
        // home followed by applyVariableValues adds two entries.
        appSingleton.navigationIndexes.add(treeItemIndex);
        appSingleton.xmlService.updateNavigationTree(treeItemIndex, treeItemType, callback);
    }

    public void applyVariableValues(String variables, CallbackContext callback)
    {
        appSingleton.ignoreUpdate = false;
        final Gson gson = new Gson();
        // The string must be a JSON array of NavigationItemVariable objects; Gson fills fields
        // whose names match the JSON keys.
        NavigationItemVariable[] variablesFromJson = gson.fromJson(variables, NavigationItemVariable[].class);
        appSingleton.deviceData.writeVariables(variablesFromJson);
        // After the write, the page at the same position is rebuilt so the page shows the values
        // that were written.
        updatePages(appSingleton.treeItemIndex, appSingleton.treeItemType, callback);
    }

    public void sendAction(int index, CallbackContext callback)
    {
        appSingleton.ignoreUpdate = false;
        // The index is a position in the current group's variables list; a value outside it makes
        // List.get throw IndexOutOfBoundsException.
        appSingleton.deviceData.currentVariable = appSingleton.deviceData.currentVariableGroup.variables.get(index);
        DataReadWriteUtils dataReadWriteUtils = new DataReadWriteUtils();
        dataReadWriteUtils.writeModbusVariable(appSingleton.deviceData.currentVariable, appSingleton.deviceData.currentVariableGroup);
        // The callback gets the navigation items JSON directly, without going through updatePages,
        // so navigationIndexes is not extended here.
        callback.success(appSingleton.deviceData.getJsonNavigationItems());
    }

    private void checkReconnection()
    {
        // The null check limits this to one reconnection thread at a time, and none is started
        // after a logout; createNewReconnectionThread must set the field before start() is called
        // on it.
        if (appSingleton.bluetoothService.reconnectionThread == null && !appSingleton.bluetoothService.logout)
        {
            Toast.makeText(getApplicationContext(), "Reconnecting..", Toast.LENGTH_LONG).show();
            appSingleton.bluetoothService.createNewReconnectionThread();
            appSingleton.bluetoothService.reconnectionThread.start();
        }
    }

    private class XMLParserServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // After a reconnection is requested for a missing XML, control still reaches the check
            // below, which acts only on XML_PARSE_COMPLETE.
            if (action.equals("XML_NOT_FOUND"))
            {
                checkReconnection();
            }

            // The login is resolved only while a valid ID is connected, the listener is running
            // and the device reports no errors; otherwise the callback stays pending for a later
            // XML_PARSE_COMPLETE.
            if (appSingleton.validIDconnected && !appSingleton.isBluetoothStopped && !appSingleton.deviceData.device.hasErrors()) // controllo se sto comunicando e ricevore dati.
            {

                if (loginCallbackContext != null && action.equals("XML_PARSE_COMPLETE"))// controllo los start page
                {
                    loginCallbackContext.success();
                    loginCallbackContext = null;
                }
            }
        }
    }

    private class ReportReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(END_REPORT))
            {
                // The app returns to the root page with no callback, then clears the report flag
                // so that onPause and onResume resume unregistering and registering the receivers.
                home(null);
                pressedReportButton = false;
            }
        }

    }

    private void saveLogToFile(String dir, String output)
    {
    }

    /** Runs a line of JavaScript in the page (the bridge calls of wvbridge.*). */
    public void sendJavascript(String statement)
    {
        // appView is the web view inherited from CordovaActivity.
        appView.sendJavascript(statement);
    }
}
