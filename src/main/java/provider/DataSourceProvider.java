/*
 * Supplies eight data sources, each typed as one of the app.device.contract interfaces; callers
 * get what each getter's return type offers, so getAlarmSource yields a ResultSource and
 * getStatusSource a ByteCodec.
 */
package provider;

import app.device.contract.BleHandler;
import app.device.contract.ByteCodec;
import app.device.contract.DeviceManager;
import app.device.contract.FileStore;
import app.device.contract.ImportHandler;
import app.device.contract.ResultSource;
import app.device.contract.RuleCopier;
import app.device.contract.RuleVisitor;

public interface DataSourceProvider {
    ResultSource getAlarmSource();
    RuleCopier getMeasurementSource();
    DeviceManager getConfigSource();
    ImportHandler getLogSource();
    FileStore getEventSource();
    BleHandler getDiagnosticsSource();
    RuleVisitor getDeviceInfoSource();
    ByteCodec getStatusSource();
}
