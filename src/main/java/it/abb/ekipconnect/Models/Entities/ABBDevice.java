/*
 * Models a connected device through its error text, firmware version, labelled information entries
 * and lists of pages, rules and custom functions. getBasicInformation sends three fixed command
 * frames through DataReadWriteUtils while it holds the Bluetooth service lock. It parses each
 * answer and fills basicInformations, which getJsonInformations then serializes as JSON.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Utility.DataReadWriteUtils;

import java.util.ArrayList;
import java.util.List;

public class ABBDevice {

    public String error = "";
    public Version firmwareSoftwareVersion = new Version("1.00");
    public List<BasicInformation> basicInformations = new ArrayList<BasicInformation>();
    public List<Page> pages = new ArrayList<Page>();
    public List<Rule> rules = new ArrayList<Rule>();
    public List<CustomFunction> customFunctions = new ArrayList<CustomFunction>();

    private static byte[] firmwareCmd = new byte[]{0x03, 0x04, 0x02, 0x0C, 0x00, 0x01, (byte) 0xF1, (byte) 0x93};
    private static byte[] cbTagNameCmd = new byte[]{0x03, 0x04, 0x02, 0x74, 0x00, 0x05, 0x70, 0x49};
    private static byte[] cbUserDataCmd = new byte[]{0x03, 0x04, 0x02, 0x79, 0x00, 0x05, (byte) 0xE1, (byte) 0x8A};

    /**
     * An empty error string means no error has been recorded.
     */
    public boolean hasErrors() {
        return !this.error.equals("");
    }

    public String getJsonInformations() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String json = gson.toJson(this.basicInformations);
        return json;
    }

    /**
     * Each call appends new entries without clearing the list, so calling it twice produces
     * duplicates. If a command throws, the finally block still releases the lock and the firmware
     * version entry is not added.
     */
    public void getBasicInformation() {
        DataReadWriteUtils readWriteUtil = new DataReadWriteUtils();

        ApplicationSingleton appSingleton = ApplicationSingleton.getInstance();
        // Holding the shared lock keeps these three request/answer exchanges from interleaving
        // with other users of the Bluetooth service.
        appSingleton.bluetoothService.serviceLock.lock();

        try {
        byte[] firmwareAnswer = readWriteUtil.sendCommand(this.firmwareCmd, 1);
        this.firmwareSoftwareVersion = new Version(readWriteUtil.parseAnswer(firmwareAnswer, 10));
        this.basicInformations.add(new BasicInformation("TAG Name", readWriteUtil.parseAnswer(readWriteUtil.sendCommand(this.cbTagNameCmd, 2), 0)));
        this.basicInformations.add(new BasicInformation("User Data", readWriteUtil.parseAnswer(readWriteUtil.sendCommand(this.cbUserDataCmd, 3), 0)));

        } finally {
            appSingleton.bluetoothService.serviceLock.unlock();
        }
        // Added after the lock is released, since it only reads the version parsed above.
        this.basicInformations.add(new BasicInformation("Firmware version", this.firmwareSoftwareVersion.get()));
    }

    public List<CustomFunction> getCustomFunction() {
        return this.customFunctions;
    }

}
