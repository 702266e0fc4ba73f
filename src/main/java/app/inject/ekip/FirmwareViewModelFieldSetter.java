/*
 * Assigns each device contract implementation directly to a public field of the firmware view
 * model. Field names differ from parameter types: BleHandler goes to connectionService,
 * PropertyReader to diagnosticFWService, RuleVisitor to ruleEvaluatorService and RuleCopier to
 * variableFetcherService. The setters do no null checks and can be called in any order.
 */
package app.inject.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareViewModel;

import app.device.contract.BleHandler;
import app.device.contract.DeviceManager;
import app.device.contract.PropertyReader;
import app.device.contract.RuleCopier;
import app.device.contract.RuleVisitor;

public final class FirmwareViewModelFieldSetter {
public static void setBleHandler(EkipToolsDiagnosticFirmwareViewModel viewModel, BleHandler bleHandler) {
viewModel.connectionService = bleHandler;
}
public static void setDeviceManager(EkipToolsDiagnosticFirmwareViewModel viewModel, DeviceManager deviceManager) {
viewModel.deviceService = deviceManager;
}
public static void setPropertyReader(EkipToolsDiagnosticFirmwareViewModel viewModel, PropertyReader propertyReader) {
viewModel.diagnosticFWService = propertyReader;
}
public static void setRuleVisitor(EkipToolsDiagnosticFirmwareViewModel viewModel, RuleVisitor ruleVisitor) {
viewModel.ruleEvaluatorService = ruleVisitor;
}
public static void setRuleCopier(EkipToolsDiagnosticFirmwareViewModel viewModel, RuleCopier ruleCopier) {
viewModel.variableFetcherService = ruleCopier;
}
}
