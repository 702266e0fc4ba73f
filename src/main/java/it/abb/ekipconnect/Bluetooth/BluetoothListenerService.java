/*
 * Runs a background loop that, every 150 ms, performs the Modbus task named by
 * deviceData.modbusActiveFuntion and resets that field to 0 so each request runs once. Task 1
 * reads every variable in deviceData.variables and notifies the web view. Task 2 reads a page's
 * historical records in blocks, filters the rows by the page's first rule and stores them in the
 * current variable group. Task 4 only releases the navigation tree. Requests go out through
 * bluetoothService.sendData under its serviceLock, and replies land in deviceData from that
 * service's reader thread. Setting isBluetoothStopped ends the loop and any read in progress.
 */
package it.abb.ekipconnect.Bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Modbus.IModbus;
import it.abb.ekipconnect.Modbus.RealModbus;
import it.abb.ekipconnect.Models.Entities.Page;
import it.abb.ekipconnect.Models.Entities.Rule;
import it.abb.ekipconnect.Models.Entities.Variable;
import it.abb.ekipconnect.Models.Entities.VariableGroup;
import it.abb.ekipconnect.Utility.RuleUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothListenerService extends Service {
    public boolean isInterrupted = false;
    /**
     * Returned by onBind so a local client can call getService and reach this instance directly.
     */
    private final IBinder serviceBinder = new BluetoothListenerServiceBinder();
    private ApplicationSingleton appSingleton;
    /**
     * Builds request frames and waits for replies; it can be replaced through setModbus.
     */
    private IModbus modbus;
    private Thread listeningThread;

    @Override
    public IBinder onBind(Intent arg0) {
        return serviceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        modbus = new RealModbus();
        appSingleton = (ApplicationSingleton) getApplication();
        // The request and the stop flag are cleared before the thread starts because onDestroy
        // leaves isBluetoothStopped true; without this reset a recreated service's loop would exit
        // at once.
        appSingleton.deviceData.modbusActiveFuntion = 0;
        appSingleton.isBluetoothStopped = false;
        listeningThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Exceptions are swallowed so one failed pass does not end polling; the 150 ms
                // pause also bounds how quickly a new request is noticed.
                while (!appSingleton.isBluetoothStopped) {
                    try {
                        executeModbusFunction();
                        waitSomeTime(150);
                    } catch (Exception ex) {
                        // ignore the error keeping the thread alive
                    }
                }
            }
        }, "BTListener");
        listeningThread.start();
    }

    /**
     * Lets another IModbus stand in for the RealModbus built in onCreate; a call made before
     * onCreate is overwritten there.
     */
    public void setModbus(IModbus setModbus) {
        this.modbus = setModbus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The stop flag ends the loop after its current pass and makes a read in progress return
        // at its next check. It also makes BluetoothService.sendData skip sending.
        appSingleton.deviceData.modbusActiveFuntion = 0;
        appSingleton.isBluetoothStopped = true;
    }

    private void executeModbusFunction() {
        // Values other than 1, 2 and 4 fall through with no effect, so 0 means idle.
        switch (appSingleton.deviceData.modbusActiveFuntion) {

            // The request is reset first, so a new request set while this read runs is acted on at
            // the next pass.
            case 1:

                // stop task
                appSingleton.deviceData.modbusActiveFuntion = 0;

                // clear device data
                appSingleton.deviceData.resultData.clear();

                // get list of variables items from current variable group
                List<Variable> variables = appSingleton.deviceData.variables;

                // When the group polls always and updates are not ignored, a 100 ms pause comes
                // before the reads.
                VariableGroup varGroup = appSingleton.deviceData.currentVariableGroup;
                if (varGroup != null) {
                    // if current variable is set to always then don't loop forever
                    if (varGroup.getPollType() == VariableGroup.POLL_ALWAYS) {
                        if (!appSingleton.ignoreUpdate) {
                            appSingleton.deviceData.modbusActiveFuntion = 0;
                            waitSomeTime(100);
                        }
                    }
                }

                // The lock stays held for the whole sequence of requests so no other sender
                // interleaves frames with it; endReadData releases it on each of the three exits
                // below.
                appSingleton.bluetoothService.serviceLock.lock();
                // pollAlways is 1 while this loop runs; the loop ends early if it becomes 2, and
                // endReadData sets it back to 0.
                appSingleton.pollAlways = 1;

                for (int i = 0; i < variables.size(); i++) {
                    Variable variable = variables.get(i);

                    // Clearing the receive buffer and count before each request keeps the previous
                    // variable's reply from being taken as this one's answer.
                    appSingleton.deviceData.resetReceivedData();
                    appSingleton.deviceData.setBytesReceived(0);

                    if (appSingleton.isBluetoothStopped) {
                        // Stop all services
                        endReadData();
                        return;
                    }

                    // send data via bluetooth
                    byte[] value = modbus.readRegister(appSingleton.deviceData.modbusDeviceID,
                            variable.getModbusRead(), variable.standardReadAddress,
                            variable.registerLength, variable.getRegType());

                    appSingleton.bluetoothService.sendData(value);

                    // The 100 ms pause gives the device time to start replying before
                    // waitCorrectAnswer runs with the expected length, address, name and type.
                    waitSomeTime(100);

                    // wait for the answer
                    modbus.waitCorrectAnswer(variable.registerLength, variable.standardReadAddress,
                            variable.name, variable.getRegType());

                    // While disconnecting break the loop
                    if (appSingleton.pollAlways == 2) {
                        endReadData();
                        return;
                    }
                }

                // Reached only when every variable was sent; after the lock is released, the web
                // view is given the navigation items as JSON.
                endReadData();

                // notify local control variable group is updated
                appSingleton.mainActivity.sendJavascript(
                        "wvbridge.varibleGroupUpdated("
                                + appSingleton.deviceData.getJsonNavigationItems() + ")");

                break;
            case 2:
                // stop task
                appSingleton.deviceData.modbusActiveFuntion = 0;

                // null record check
                Page currentPage = appSingleton.deviceData.currentPage;
                // With no page there is nothing to read, so the navigation tree is released and
                // the task ends without taking the lock.
                if (currentPage == null) {
                    appSingleton.deviceData.endBeginFromNavigationTree = true;
                    break;
                }

                appSingleton.bluetoothService.serviceLock.lock();

                // treeItemIndex picks the page's variable group; that group's first variable
                // supplies the start address, function code and register type for every block.
                VariableGroup currentVarGroup = currentPage.variableGroups
                        .get(appSingleton.treeItemIndex);
                Rule ruleToCheck = null;
                // Only the page's first rule group is checked; with none, every row is kept.
                if (currentPage.ruleGroups.size() > 0)
                    ruleToCheck = currentPage.ruleGroups.get(0);

                int rowLength = currentPage.recordSize; // in words so 1 words =
                // 2 bytes
                int rowCount = currentPage.recordCount;
                int totalRegisters = rowLength * rowCount;
                // A block holds as many whole rows as fit in 123 registers, so no row is split
                // across two reads. Example: recordSize 10 and recordCount 30 give totalRegisters
                // 300, registerMaxLength 120, readCount 3 and rest 60, so the reads are 120, 120
                // and 60 registers.
                int registerMaxLength = (int) (Math.floor((double) 123 / rowLength) * rowLength); // round
                // to
                // not
                // break
                // rows
                int readCount = (int) (Math.ceil((double) totalRegisters / registerMaxLength)); // already
                // round
                // up
                int rest = (readCount * registerMaxLength) - totalRegisters;

                List<Variable> variables_hist = currentVarGroup.variables;

                // get first variable of the group
                Variable variable = variables_hist.get(0);

                // never read Rule externally => Rule address should not be
                // smaller than start variable address
                int readAddressOffset = ruleToCheck == null ? 0
                        : variable.standardReadAddress - ruleToCheck.standardReadAddress;
                // readAddressOffset is how many registers the first variable lies past the rule,
                // clamped at 0. Example: a rule at 1000 and a variable at 1002 give 2, and block i
                // then starts at 1000 + 120 * i.
                if (readAddressOffset < 0)
                    readAddressOffset = 0;

                // generate read data
                for (int i = 0; i < readCount; i++) {
                    appSingleton.deviceData.resetReceivedData();
                    appSingleton.deviceData.setBytesReceived(0);

                    int register_length = registerMaxLength;

                    // Only the last block is shortened by rest.
                    if (i == readCount - 1)
                        register_length -= rest;

                    // This exit releases the lock with a single unlock call and leaves pollAlways
                    // unchanged.
                    if (appSingleton.isBluetoothStopped) {
                        // terminate all services and return
                        appSingleton.bluetoothService.serviceLock.unlock();
                        appSingleton.deviceData.endBeginFromNavigationTree = true;
                        return;
                    }

                    byte[] value = modbus.readRegister(appSingleton.deviceData.modbusDeviceID,
                            variable.getModbusRead(), variable.standardReadAddress
                                    - readAddressOffset + (registerMaxLength * i),
                            register_length, variable.getRegType());

                    appSingleton.bluetoothService.sendData(value);
                    waitSomeTime(100);

                    // wait for the answer
                    modbus.waitForAnswer(register_length, variable.standardReadAddress
                                    + (registerMaxLength * i),
                            variable.name, variable.getRegType());

                    // A second 100 ms pause separates each reply from the next request.
                    waitSomeTime(100);
                }

                // create temporary arrays for data, addresses and names by
                // checking rule
                List<byte[]> resultData = new ArrayList<byte[]>();
                List<Integer> resultAddresses = new ArrayList<Integer>();
                List<String> resultNames = new ArrayList<String>();
                RuleUtils ruleUtils = new RuleUtils();

                // extract data from blocks
                for (int i = 0; i < appSingleton.deviceData.resultData.size(); i++) {
                    try {
                        // Each entry is one received block, split into rows of rowLength * 2
                        // bytes, since one register is 2 bytes.
                        byte[] currentRow = appSingleton.deviceData.resultData.get(i);

                        if (currentRow != null) {
                            // row-by-row extraction
                            for (int j = 0; j < currentRow.length; j += rowLength * 2) {
                                // byte-by-byte extraction whole row
                                byte[] dataRule = new byte[2];
                                byte[] newData = new byte[rowLength * 2];

                                // The row's first 2 bytes, the rule's word, go to dataRule. The
                                // row's data, starting readAddressOffset registers in, fills
                                // newData from index 0 and leaves its last readAddressOffset * 2
                                // bytes zero. Example: rowLength 10 and offset 2 copy row bytes
                                // 4..19 into newData 0..15.
                                for (int k = 0; k < (rowLength * 2 - readAddressOffset * 2); k++) {
                                    newData[k] = currentRow[k + j + (readAddressOffset * 2)];
                                    if (k < 2)
                                        dataRule[k] = currentRow[k + j];
                                }

                                if (ruleToCheck != null)
                                    ruleUtils.setRuleValue(ruleToCheck, dataRule);

                                // A row is kept when there is no rule, or when setRuleValue, given
                                // the row's first word, leaves the rule's result false; each kept
                                // row also gets its physical value through variable.setValue.
                                if (ruleToCheck == null || !ruleToCheck.result) {
                                    // calculate physical value
                                    variable.setValue(newData);

                                    resultData.add(newData);
                                    // Every kept row records the same address, the first
                                    // variable's address plus rowLength, and the same name.
                                    resultAddresses.add(variable.standardReadAddress + rowLength);
                                    resultNames.add(variable.name);
                                    // rule is ok, save everything and go ahead
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure while splitting the blocks, such as an index past the end of
                        // a block, releases the tree and the lock and drops the whole read.
                        appSingleton.deviceData.endBeginFromNavigationTree = true;
                        appSingleton.bluetoothService.serviceLock.unlock();

                        ex.printStackTrace();
                        return;
                    }
                }

                // The filtered lists replace the raw blocks in deviceData before they are moved
                // into the variable group.
                appSingleton.deviceData.resultData = resultData;
                appSingleton.deviceData.names = resultNames;
                appSingleton.deviceData.addresses = resultAddresses;

                // saving all data into controlGroup
                while (appSingleton.deviceData.addresses.size() > 0) {
                    // The three lists are drained from the front in step, and each row goes to
                    // addHistoricalResult in order. If their sizes ever differ, the lock and the
                    // tree are released and the callback is skipped.
                    if ((appSingleton.deviceData.addresses.size() == appSingleton.deviceData.resultData
                            .size())
                            && (appSingleton.deviceData.resultData.size() == appSingleton.deviceData.names
                            .size())) {
                        byte[] currData = appSingleton.deviceData.resultData.get(0);
                        appSingleton.deviceData.addresses.remove(0);
                        appSingleton.deviceData.names.remove(0);
                        appSingleton.deviceData.resultData.remove(0);
                        appSingleton.deviceData.currentVariableGroup.addHistoricalResult(currData);

                    } else {
                        // error
                        appSingleton.bluetoothService.serviceLock.unlock();
                        appSingleton.deviceData.endBeginFromNavigationTree = true;
                        return;
                    }
                }

                appSingleton.bluetoothService.serviceLock.unlock();

                appSingleton.deviceData.endBeginFromNavigationTree = true;

                // modbusCallback receives the group's history as JSON only after the lock is
                // released.
                appSingleton.deviceData.modbusCallback
                        .success(appSingleton.deviceData.currentVariableGroup
                                .getJsonNavigationHistoryItems());

                break;
            case 4:

                // Task 4 sends nothing and, unlike tasks 1 and 2, does not reset the request
                // field, so it repeats on every pass until the field changes.
                appSingleton.deviceData.endBeginFromNavigationTree = true;

                break;
        }
    }

    /**
     * An interrupt ends the pause early with a printed stack trace; the caller carries on either
     * way.
     */
    private void waitSomeTime(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * ReentrantLock counts nested holds, so unlocking until this thread holds none releases the
     * lock even if it was taken more than once. A thread that does not hold it skips the loop
     * instead of throwing.
     */
    private void endReadData() {
        // unlock bluetooth service
        while (appSingleton.bluetoothService.serviceLock.isHeldByCurrentThread())
            appSingleton.bluetoothService.serviceLock.unlock();

        // Resetting pollAlways to 0 and releasing the navigation tree mark the read as finished
        // for other threads.
        appSingleton.pollAlways = 0;

        // unlock navigation tree
        appSingleton.deviceData.endBeginFromNavigationTree = true;
    }

    public class BluetoothListenerServiceBinder extends Binder {
        public BluetoothListenerService getService() {
            return BluetoothListenerService.this;
        }
    }
}
