/*
 * Builds, on a background thread, the navigation list for one level of the device tree and answers
 * the Cordova callback with it. selectedItemType picks the level: 0 lists top pages, 1 opens a
 * page into its subpages or variable groups, 2 and 4 open a subpage into variable groups, and 3
 * opens a variable group into its variables. Every level first runs RuleUtils checks, then keeps
 * only entries not hidden by rule and passing UserProtectionUtils. The chosen position is stored
 * in the shared XMLParserService fields and DeviceData, so type 1 must precede 2/4, and a page
 * must be open before type 3.
 */
package it.abb.ekipconnect.XML;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Models.Entities.DeviceData;
import it.abb.ekipconnect.Models.Entities.NavigationItem;
import it.abb.ekipconnect.Models.Entities.NavigationItemVariable;
import it.abb.ekipconnect.Models.Entities.NavigationItemVariableGroup;
import it.abb.ekipconnect.Models.Entities.Page;
import it.abb.ekipconnect.Models.Entities.Variable;
import it.abb.ekipconnect.Models.Entities.VariableGroup;
import it.abb.ekipconnect.Utility.RuleUtils;
import it.abb.ekipconnect.Utility.UserProtectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;

public class XMLNavigationTreeTask extends AsyncTask<String, String, String> {

	private XMLParserService xmlParser;
	/**
	 * Index into the list of the level being opened, matching the index of a previously returned
	 * item.
	 */
	private int selectedItemIndex;
	private int selectedItemType;
	private DeviceData deviceData;
	private CallbackContext responseCallback;
	private Context context;

	public XMLNavigationTreeTask(Context context, XMLParserService xmlParser, int selectedItemIndex, int selectedItemType, DeviceData deviceData, CallbackContext responseCallback) {
		this.context = context;
		this.xmlParser = xmlParser;
		this.selectedItemIndex = selectedItemIndex;
		this.selectedItemType = selectedItemType;
		this.deviceData = deviceData;
		this.responseCallback = responseCallback;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work, so each update starts with mode 0 and
		// an empty variable list, which only type 3 refills.
		deviceData.modbusActiveFuntion = 0;
		deviceData.variables.clear();
	}

	@Override
	protected void onPostExecute(String result) {
		// The callback is answered once and dropped; a type-3 history page clears it earlier, so
		// no reply is sent from here in that case.
		if (responseCallback != null) {
			responseCallback.success(deviceData.getJsonNavigationItems());
			responseCallback = null;
		}
	}

	@Override
	public String doInBackground(String... params) {
		Thread.currentThread().setName("XMLNavigationTree");

		updateNavigationTree();

		// The returned string is not read by onPostExecute.
		return "updateDone";
	}

	public void updateNavigationTree() {
		RuleUtils rule = new RuleUtils();

		List<Object> navigationItems = new ArrayList<Object>();
		try {
			switch (selectedItemType) {
			case 0:
				List<Page> pages = xmlParser.device.pages;
				// Rule checks run before filtering so the isHiddenByRule flags used below are
				// current.
				rule.checkPageRules(xmlParser.device, pages);
				for (int i = 0; i < pages.size(); i++) {
					Page page = pages.get(i);
					if (!page.isSubPage && !page.isHiddenByRule && UserProtectionUtils.isProtectionVerified(page, deviceData)) {
						NavigationItem item = new NavigationItem();
						// The index is the position in the full pages list, not among visible
						// items; if page 1 is a subpage, the visible items carry 0 and 2, and a
						// type-1 selection indexes pages directly.
						item.index = i;
						item.type = 1;
						item.name = page.name;
						navigationItems.add(item);
					}
				}

				deviceData.navigationItems = navigationItems;

				ApplicationSingleton appSingleton = ApplicationSingleton.getInstance();
				appSingleton.deviceData.endBeginFromNavigationTree = true;
				// Only the top-level case sets the singleton flag and broadcasts
				// XML_PARSE_COMPLETE.
				context.sendBroadcast(new Intent("XML_PARSE_COMPLETE"));
				break;
			case 1:
				// parentPage is recorded so later type-2 or type-4 selections resolve against this
				// page's subpages.
				xmlParser.currentPage = xmlParser.device.pages.get(selectedItemIndex);	// current page or subpage
				xmlParser.parentPage = xmlParser.currentPage; // page
				deviceData.currentPage = xmlParser.currentPage;
				if (xmlParser.currentPage.hasSubpages()) {
					rule.checkPageRules(xmlParser.device, xmlParser.currentPage.subpages);
					for (int i = 0; i < xmlParser.currentPage.subpages.size(); i++) {
						Page page = xmlParser.currentPage.subpages.get(i);
						if (!page.isHiddenByRule && UserProtectionUtils.isProtectionVerified(page, deviceData)) {
							NavigationItem item = new NavigationItem();
							item.index = i;
							item.type = 2;
							item.name = page.name;
							navigationItems.add(item);
						}
					}
				} else {
					List<VariableGroup> varGroups = xmlParser.currentPage.variableGroups;
					rule.checkVariableGroupRules(xmlParser.device, xmlParser.currentPage, varGroups);
					for (int i = 0; i < varGroups.size(); i++) {
						VariableGroup varGroup = varGroups.get(i);
						if (!varGroup.isHiddenByRule && UserProtectionUtils.isProtectionVerified(varGroup, deviceData)) {
							NavigationItemVariableGroup item = new NavigationItemVariableGroup();
							item.index = i;
							item.type = 3;
							item.name = varGroup.name;
							// parentPage equals currentPage at this point, so the flag reflects
							// the page just opened.
							item.hasHistory = xmlParser.parentPage.isHistory;
							navigationItems.add(item);
						}
					}
				}
				deviceData.navigationItems = navigationItems;
				deviceData.modbusActiveFuntion = 4;
				break;
			case 2:
			case 4:
				// The index refers to parentPage.subpages, which is only set by an earlier type-1
				// selection.
				xmlParser.currentPage = xmlParser.parentPage.subpages.get(selectedItemIndex);
				deviceData.currentPage = xmlParser.currentPage;
				// A subpage that names further subpages yields an empty list.
				if (xmlParser.currentPage != null && xmlParser.currentPage.subpageNames.size() == 0) {
					rule.checkVariableGroupRules(xmlParser.device, xmlParser.currentPage, xmlParser.currentPage.variableGroups);
					for (int i = 0; i < xmlParser.currentPage.variableGroups.size(); i++) {
						VariableGroup varGroup = xmlParser.currentPage.variableGroups.get(i);
						if (!varGroup.isHiddenByRule && UserProtectionUtils.isProtectionVerified(varGroup, deviceData)) {
							NavigationItemVariableGroup item = new NavigationItemVariableGroup();
							item.index = i;
							item.type = 3;
							item.name = varGroup.name;
							navigationItems.add(item);
						}
					}
				}
				deviceData.navigationItems = navigationItems;
				deviceData.modbusActiveFuntion = 4;
				break;
			case 3:
				// Indexes the variable groups of the page opened by the last type 1, 2 or 4
				// selection.
				xmlParser.currentVariableGroup = xmlParser.currentPage.variableGroups.get(selectedItemIndex);
				deviceData.currentVariableGroup = xmlParser.currentVariableGroup;
				rule.checkVariableRules(xmlParser.device, xmlParser.currentPage, xmlParser.currentVariableGroup.variables);
				// History pages build no items: histories are cleared, mode 2 is set and the
				// callback is handed to deviceData.modbusCallback, so onPostExecute finds it null
				// and sends nothing.
				if (deviceData.currentPage.isHistory) {
					xmlParser.currentVariableGroup.histories.clear();
					deviceData.modbusActiveFuntion = 2;
					deviceData.modbusCallback = responseCallback;
					deviceData.navigationItems = navigationItems;
					responseCallback = null;
					break;
				}

				for (int i = 0; i < xmlParser.currentVariableGroup.variables.size(); i++) {
					Variable variable = xmlParser.currentVariableGroup.variables.get(i);
					// Variables flagged isHidden are skipped as well as rule-hidden ones; kept
					// variables go into deviceData.variables in the same order as their items.
					if (!variable.isHidden && !variable.isHiddenByRule && UserProtectionUtils.isProtectionVerified(variable, deviceData)) {
						NavigationItemVariable item = new NavigationItemVariable();
						item.index = i;
						item.type = 5;
						item.name = variable.name;
						item.valueUnit = variable.m_unit;
						item.valueType = variable.getValueType();
						item.isEditable = variable.isEditable();
						item.isAction = variable.isAction;
						item.rangeStart = variable.getRangeStart();
						item.rangeStop = variable.getRangeStop();
						item.rangeStep = variable.rangeStep;
						// value types 19 and 20 take their values from the label list
						if(variable.getValueType()==19 || variable.getValueType()==20){
							item.availableValues = variable.getLabelList();
						}
						else {
							item.availableValues = variable.stringRanges;
						}
						navigationItems.add(item);
						deviceData.variables.add(variable);
					}
				}
				deviceData.modbusActiveFuntion = 1;
				deviceData.navigationItems = navigationItems;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
