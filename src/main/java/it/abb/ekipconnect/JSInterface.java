/*
 * Cordova plugin that routes action names sent from the web page to the shared MainActivity and
 * DeviceData, found through ApplicationSingleton.getInstance. execute returns true for each known
 * action and false otherwise, so Cordova can report an unknown action. Arguments arrive as strings
 * in a JSONArray, and numeric ones go through Integer.parseInt, so a non-numeric value throws
 * NumberFormatException. Some actions answer at once through callbackContext; others hand it to
 * MainActivity to answer.
 */
package it.abb.ekipconnect;

import it.abb.ekipconnect.Models.Entities.NavigationItem;
import it.abb.ekipconnect.Models.Entities.ValueType;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class JSInterface extends CordovaPlugin {

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("getAppVersion".equals(action)) {
            // Returns a fixed version string, not one read from the package.
            callbackContext.success("1.0.8");
        } else if ("login".equals(action)) {
                // A rejected password sends an error to the page; the action still counts as
                // handled.
                if ( ! this.login(args.getString(0), callbackContext) ) {
                    callbackContext.error("Wrong password");
                    return true;
                }
        } else if ("logout".equals(action)) {
            this.logout();
            callbackContext.success();
        } else if ("startParsing".equals(action)) {
            // startParsing and getDeviceTagName report success with no data and do no work.
            callbackContext.success();
        } else if ("getDeviceTagName".equals(action)) {
            callbackContext.success();
        } else if ("getNavigationItemEnum".equals(action)) {
            callbackContext.success(new NavigationItem().getNavigationItemEnum());
        } else if ("getValueTypeEnum".equals(action)) {
            callbackContext.success(new ValueType().getValueTypeEnum());
        } else if ("getDeviceInformations".equals(action)) {
            callbackContext.success(this.getDeviceInformations());
        } else if ("getRootItems".equals(action)) {
            this.getRootItems(callbackContext);
        } else if ("getVariables".equals(action)) {
            // getVariables takes the same path as didSelectItemWithIndex: the first argument is
            // the item index and the second the parent index.
            String index = args.getString(0);
            String type = args.getString(1);
            this.didSelectItemWithIndex(index, type, callbackContext);
        } else if ("getHistories".equals(action)) {
            this.getHistories(args.getString(0), callbackContext);
        } else if ("getEventsLog".equals(action)) {
            // Event logs and histories both go through updatePages with type 3; only the index
            // differs.
            this.getHistories(args.getString(0), callbackContext);
        } else if ("getNavigationItems".equals(action)) {
            callbackContext.success(this.getCurrentNavigationItems());
        } else if ("applyVariableValues".equals(action)) {
            this.applyVariableValues(args.getString(0), callbackContext);
        } else if ("sendAction".equals(action)) {
            this.sendAction(args.getString(0), callbackContext);
        } else if ("didSelectItemWithIndex".equals(action)) {
            String index = args.getString(0);
            String type = args.getString(1);
            this.didSelectItemWithIndex(index, type, callbackContext);
        } else if ("back".equals(action)) {
            String index = args.getString(0);
            String type = args.getString(1);
            this.back(index, type, callbackContext);
        } else {
            return false;
        }

        return true;
    }

    private boolean login(String password, CallbackContext c) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        application.mainActivity.login(password, c);
        // The result is the isPasswordValid flag as it stands when mainActivity.login returns.
        return application.mainActivity.isPasswordValid;
    }

    private void logout() {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        application.mainActivity.logout();
    }

    private String getDeviceInformations() {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        return application.deviceData.device.getJsonInformations();
    }

    private void didSelectItemWithIndex(String index, String parentIndex, CallbackContext c) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        // Both strings must parse as integers; "4" and "2" become updatePages(4, 2, c).
        application.mainActivity.updatePages(Integer.parseInt(index), Integer.parseInt(parentIndex), c);
    }

    private void getRootItems(CallbackContext c) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        application.mainActivity.home(c);
    }

    private void back(String index, String parentIndex, CallbackContext c) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        application.mainActivity.back(Integer.parseInt(index), Integer.parseInt(parentIndex), c);
    }

    private String getCurrentNavigationItems() {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        return application.deviceData.getJsonNavigationItems();
    }

    private void getHistories(String index, CallbackContext c) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        // Type 3 is fixed for these requests, so the page only supplies the index.
        application.mainActivity.updatePages(Integer.parseInt(index), 3, c);
    }

    private void sendAction(String action, CallbackContext c) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        application.mainActivity.sendAction(Integer.parseInt(action), c);
    }

    private void applyVariableValues(String variables, CallbackContext c) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        application.mainActivity.applyVariableValues(variables, c);
    }

    private void setBluetoothActive(boolean isActive) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        // Builds a script call with the boolean as a literal, for example
        // "wvbridge.setBluetoothActive(false)".
        application.mainActivity.sendJavascript("wvbridge.setBluetoothActive("+isActive+")");
    }
    private void setIsConnecting(boolean isConnecting) {
        ApplicationSingleton application = ApplicationSingleton.getInstance();
        application.mainActivity.sendJavascript("wvbridge.setIsConnecting("+isConnecting+")");
    }
}
