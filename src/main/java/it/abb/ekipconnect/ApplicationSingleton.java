/*
 * Holds application-wide state shared by the activities and the Cordova plugin: the Bluetooth and
 * XML services, the main activity and web view, the parsed device data and a position in a
 * navigation tree. getInstance returns the object saved in onCreate, so it is null until the
 * Application has been created. pollAlways is a three-state flag shared with a polling listener
 * service. controllPollVariables asks a running poller to stop, then blocks until the flag reads
 * BTLS_NOT_RUN.
 */
package it.abb.ekipconnect;

import android.app.Application;
import android.webkit.WebView;

import it.abb.ekipconnect.Bluetooth.BluetoothListenerService;
import it.abb.ekipconnect.Bluetooth.BluetoothService;
import it.abb.ekipconnect.Models.Entities.DeviceData;
import it.abb.ekipconnect.XML.XMLParserService;

import java.util.ArrayList;
import java.util.List;

public class ApplicationSingleton extends Application {
    // device data
    public DeviceData deviceData = new DeviceData();
    public BluetoothService bluetoothService;
    public BluetoothListenerService bluetoothListenerService;
    public XMLParserService xmlService;
    public WebView webview;
    public MainActivity mainActivity;

    public List<Integer> navigationIndexes = new ArrayList<>();

    public boolean isBluetoothReady = false;
    public boolean isBluetoothStopped = false;

    public boolean validIDconnected = false;

    public static final int BTLS_NOT_RUN = 0; // Bluetooth Listener service is not running
    public static final int BTLS_RUNNING = 1; // Bluetooth Listener service is running
    public static final int BTLS_STOP_RUN = 2; // Bluetooth Listener service needs to be stopped

    /**
     * Volatile so that a write from the listener thread is seen by the waiting loop in
     * controllPollVariables.
     */
    public volatile int pollAlways = BTLS_NOT_RUN;
    public boolean ignoreUpdate = false;

    public int treeItemType;
    public int treeItemIndex;

    private static ApplicationSingleton instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // init resets the navigation position and replaces the deviceData created by the field
        // initializer with a fresh one.
        instance.init();
    }

    public static ApplicationSingleton getInstance(){
        return instance;
    }

    public void init() {
        this.setToRoot();
        deviceData = new DeviceData();
    }

    public void updateNavigationTree(int index, int type) {
        treeItemIndex = index;
        treeItemType = type;
        // List.remove(int) removes by position, not by value: for [5, 7, 9] and index 1 it removes
        // 7. An index outside the list throws IndexOutOfBoundsException.
        navigationIndexes.remove(index);
    }

    public void back(int index, int type) {
        this.updateNavigationTree(index, type);
    }

    public void setToRoot() {
        this.treeItemType = 0;
        this.treeItemIndex = 0;
        // A new list is assigned instead of clearing the old one, so any holder of the old
        // reference keeps its contents.
        navigationIndexes = new ArrayList<Integer>();
    }

    public void controllPollVariables() {
        if ( pollAlways == BTLS_RUNNING ) {
            pollAlways = BTLS_STOP_RUN;
            // Wait until the listener service has stopped polling
            while( pollAlways != BTLS_NOT_RUN ) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Set only after the poller has stopped, and only if it was running when the call
            // began.
            deviceData.endBeginFromNavigationTree = true;
        }
    }
}
