/*
 * Decides which pages, variable groups and variables to hide on a connected device. Each check
 * method collects, without duplicates, the Rule objects named in the items' rulesToUse lists.
 * Pages draw only on the device's rules, while groups and variables also draw on the page's
 * ruleGroups. donwloadRules then reads each rule over Modbus through the shared Bluetooth service
 * while holding its lock, and setRuleValue turns each reading into a boolean result. hideItem then
 * puts those results in place of the rule names in each item's postfix ruleStack, evaluates it,
 * and sets isHiddenByRule when the outcome differs from showOn.
 */
package it.abb.ekipconnect.Utility;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Modbus.Modbus;
import it.abb.ekipconnect.Models.Entities.ABBDevice;
import it.abb.ekipconnect.Models.Entities.ABBEntity;
import it.abb.ekipconnect.Models.Entities.Page;
import it.abb.ekipconnect.Models.Entities.Rule;
import it.abb.ekipconnect.Models.Entities.Variable;
import it.abb.ekipconnect.Models.Entities.VariableGroup;
import it.abb.ekipconnect.Models.Entities.Version;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class RuleUtils {
	private ApplicationSingleton appSingleton = ApplicationSingleton.getInstance();
	
	// =================================================================================================
	// =						PAGE RULES			         		= ABBPage ABBDevice =
	// =================================================================================================	
	public void checkPageRules(ABBDevice device, List<Page> pages) {
		List<Rule> rulesToCheck = new ArrayList<Rule>();
		
		// A null page list skips both download and hiding, so every page keeps its previous
		// isHiddenByRule.
		if(pages != null) {
			for(int i = 0; i < pages.size(); i++) {
				for(int a = 0; a < pages.get(i).rulesToUse.size(); a++) {
					String ruleToFind = pages.get(i).rulesToUse.get(a);
					
					for(int b = 0; b < device.rules.size(); b++) {
						// Only the first device rule with this name is taken; a name with no match
						// adds nothing.
						if(device.rules.get(b).name.equals(ruleToFind)) {
							boolean isAlreadyAdded = false;
							Rule deviceRule = device.rules.get(b);
							for(int c = 0; c < rulesToCheck.size(); c++) {
								// Duplicates are found with Rule.equals, so a rule named by
								// several pages is read once.
								if(deviceRule.equals(rulesToCheck.get(c))) {
									isAlreadyAdded = true;
									break;
								}
							}
							if(!isAlreadyAdded) {
								rulesToCheck.add(deviceRule);
							}
							break;
						}
					}
				}
			}
			List<Rule> ruleList = donwloadRules(rulesToCheck);
			applyPageRules(ruleList, pages);
		}
	}
	
	// =================================================================================================
	// =						VARIABLE GROUPS RULES			= VariableGroup ABBDevice ABBPage =
	// =================================================================================================
	public void checkVariableGroupRules(ABBDevice device, Page page, List<VariableGroup> variableGroups) {
		List<Rule> rulesToCheck = new ArrayList<Rule>();
		List<Rule> pageRules = page.ruleGroups;
		
		for(int i = 0; i < variableGroups.size(); i++) {
			for(int a = 0; a < variableGroups.get(i).rulesToUse.size(); a++) {
				String ruleToFind = variableGroups.get(i).rulesToUse.get(a);
				boolean isAlreadyAdded;
				int b, c;

				for(b = 0;b < device.rules.size(); b++) {
					if(device.rules.get(b).name.equals(ruleToFind)) {
						isAlreadyAdded = false;
						for(c = 0; c < rulesToCheck.size(); c++) {
							if(device.rules.get(b).equals(rulesToCheck.get(c))) {
								isAlreadyAdded = true;
								break;
							}
						}
						if(!isAlreadyAdded) {
							rulesToCheck.add(device.rules.get(b));
						}
						break;
					}
				}
				// A name found in both the device rules and the page's ruleGroups can add two Rule
				// objects, and both are downloaded.
				for(b = 0; b < pageRules.size(); b++) {
					if(pageRules.get(b).name.equals(ruleToFind)) {
						isAlreadyAdded = false;
						for(c = 0; c < rulesToCheck.size(); c++) {
							if(pageRules.get(b).equals(rulesToCheck.get(c))) {
								isAlreadyAdded = true;
								break;
							}
						}
						if(!isAlreadyAdded) {
							rulesToCheck.add(pageRules.get(b));
						}
						break;
					}
				}
			}
		}
		List<Rule> ruleList = donwloadRules(rulesToCheck);
		applyVariableGroupsRules(ruleList, variableGroups);
	}
	
	// =================================================================================================
	// =						VARIABLE RULES			= Variable Page DeviceData =
	// =================================================================================================
	public void checkVariableRules(ABBDevice device, Page page, List<Variable> variables) {
		List<Rule> rulesToCheck = new ArrayList<Rule>();
		List<Rule> deviceRules = device.rules;
		// Holds the page's ruleGroups, which are searched after the device rules just as for
		// variable groups.
		List<Rule> variableRules = page.ruleGroups;

		for(int i = 0; i < variables.size(); i++) {
			for(int a = 0; a < variables.get(i).rulesToUse.size(); a++) {
				String ruleToFind = variables.get(i).rulesToUse.get(a);
				boolean isAlreadyAdded;
				int b, c;

				for(b = 0; b < deviceRules.size(); b++) {
					if(deviceRules.get(b).name.equals(ruleToFind)) {
						isAlreadyAdded = false;
					
						for(c = 0; c < rulesToCheck.size(); c++) {
							if(deviceRules.get(b).equals(rulesToCheck.get(c))) {
								isAlreadyAdded = true;
								break;
							}
						}
						if(!isAlreadyAdded) {
							rulesToCheck.add(deviceRules.get(b));
						}
						break;
					}
				}
				for(b = 0; b < variableRules.size(); b++) {
					if(variableRules.get(b).name.equals(ruleToFind)) {
						isAlreadyAdded = false;
						for(c = 0; c < rulesToCheck.size(); c++) {
							if(variableRules.get(b).equals(rulesToCheck.get(c))) {
								isAlreadyAdded = true;
								break;
							}
						}
						if(!isAlreadyAdded) {
							rulesToCheck.add(variableRules.get(b));
						}
						break;
					}
				}
			}
		}
		List<Rule> ruleList = donwloadRules(rulesToCheck);
		applyVariableRules(ruleList, variables);
	}
	

	// =================================================================================================
	// =				APPLY RULES TO =ABBPage PageRules VariableGroups VariableRules=	=
	// =================================================================================================
	public void applyPageRules(List<Rule> rules, List<Page> pages) {
		// With no rules, the items are left untouched, so even a versionRule goes unchecked and
		// earlier isHiddenByRule values remain.
		if(rules != null && rules.size() != 0) {
			for(int i = 0; i < pages.size(); i++) {
				hideItem(rules, pages.get(i));
			}
		}
	}
	
	public void applyVariableGroupsRules(List<Rule> rules, List<VariableGroup> variableGroups) {
		if(rules != null && rules.size() != 0) {
			for(int i = 0; i < variableGroups.size(); i++) {
				hideItem(rules, variableGroups.get(i));
			}
		}
	}
	
	public void applyVariableRules(List<Rule> rules, List<Variable> variables) {
		if(rules != null && rules.size() != 0) {
			for(int i = 0; i < variables.size(); i++) {
				hideItem(rules, variables.get(i));
			}
		}
	}
	// =================================================================================================
	// =								HIDE ITEM			= ABBEntity =
	// =================================================================================================
	private void hideItem(List<Rule> rules, ABBEntity item)	{		
		// A failing version rule hides the item and skips the rule expression entirely.
		if(item.versionRule != null && !item.versionRule.equals("")) {
			if(!isVersionRuleVerified(item.versionRule, item.versionValue)) {
				item.isHiddenByRule = true;
				return;
			}
		}
		
		// Works on a copy so the item's ruleStack keeps its rule names for later checks; matched
		// names become "true" or "false", while operators and unmatched names stay as they are.
		Stack<String> ruleStack = new Stack<String>();
		ruleStack.addAll(item.ruleStack);
	
		for(int r = 0; r < ruleStack.size(); r++) {
			String currentRule = ruleStack.get(r);
			for(int k = 0; k < rules.size(); k++) {
				Rule rule = rules.get(k);
				if(currentRule.equals(rule.name)) {
					ruleStack.set(r, Boolean.toString(rule.result));
					break;
				}
			}
		}
		// Example: ruleStack ["A","B","and"] with A true and B false becomes
		// ["true","false","and"], which gives false, so an item with showOn true is hidden.
		item.isHiddenByRule = (item.showOn == evaluateRPN(ruleStack)) ? false : true;

	}

	// =================================================================================================
	// =							FROM RULE TOOLS TO GET VALUE			=
	// =================================================================================================
	// Function that will make several requests to the device and download needed infos :
	// the results establish if we have to hide the item
	
	private List<Rule> donwloadRules(List<Rule> rules) {
		if(rules.size() > 0) {
			boolean isTimeout;
			int downloadAttempts;
			appSingleton.deviceData.modbusActiveFuntion = 3;
			// The lock covers every rule's request and reply, and the finally block releases it
			// even if sending or reading throws.
			appSingleton.bluetoothService.serviceLock.lock();
			try {
			
			for(Rule rule : rules) {
				isTimeout = false;
				downloadAttempts = 0;
				Modbus modbus = new Modbus();
				// Each rule gets at most three tries: after the third failure downloadAttempts is
				// 3, which exceeds 2. The loop also ends once Bluetooth is stopped, and the rule
				// keeps its old result.
				while(!isTimeout && !appSingleton.isBluetoothStopped) {
					// Resets received data before each send so bytes from an earlier reply are
					// dropped.
					appSingleton.deviceData.resetReceivedData();
					byte[] command = modbus.readRegister(appSingleton.deviceData.modbusDeviceID, (byte) 4, rule.standardReadAddress, rule.registerLength);
					appSingleton.bluetoothService.sendData(command);
	
					byte[] response = modbus.getAnswer(rule.registerLength, rule.standardReadAddress, rule.name);
					if(setRuleValue(rule, response)) {
						break;
					} else {
						isTimeout = (++downloadAttempts > 2) ? true : false;
					}
				}
			}
			} finally {
				appSingleton.bluetoothService.serviceLock.unlock();
			}
		}
		// Returns the same list, because the results are stored on the shared Rule objects.
		return rules;
	}
	
	
	/**
	 * Returns false only when rule.setValue rejects the response, which makes donwloadRules retry.
	 */
	public boolean setRuleValue(Rule rule, byte[] response) {
		if(rule.setValue(response)) {
			try {
				int ruleValue = Integer.parseInt(rule.getValue());
		
				// Equality is the default, and isGreater wins if both flags are set. Example: a
				// value of 5 with expectedValue 3 gives true for isGreater and false for isLess.
				if(!rule.isGreater && !rule.isLess) {
					rule.result = (ruleValue == rule.expectedValue) ? true : false;
				} else if(rule.isGreater) {
					rule.result = (ruleValue > rule.expectedValue) ? true : false;
				} else if(rule.isLess) {
					rule.result = (ruleValue < rule.expectedValue) ? true : false;
				}
			} catch(Exception e) {
				rule.result = true;
			}
			return true;
		}
		return false;
	}
	
	// RPN evaluate
	private boolean evaluateRPN(Stack<String> ruleStack) {
		// An empty expression is true, so an item without rules is shown when showOn is true.
		if(ruleStack.size() == 0)
			return true;
		
		if(ruleStack.size() == 1)
			return (ruleStack.pop().equals("true")) ? true : false;
	
		// Expects well-formed postfix: "not" pops one result, "and" and "or" pop two, and a
		// missing operand makes Stack.pop throw EmptyStackException. Any other token that is not
		// "true", including an unmatched rule name, is pushed as false.
		Stack<Boolean> results =  new Stack<Boolean>();
				
		for (Iterator<String> iter = ruleStack.iterator(); iter.hasNext(); ) {
			String item = iter.next();
			boolean op1;
			boolean op2;
					
			if(item.equals("not")) {
	            iter.remove();
				op1 = results.pop();	
				results.push(!op1);
			} else if(item.equals("and")) {
				iter.remove();
		        op1 = results.pop();
		        op2 = results.pop();
		        boolean finalResult = op1 && op2;
		        results.push(finalResult);
			} else if(item.equals("or")) {
				iter.remove();
	            op1 = results.pop();
	            op2 = results.pop();
	            boolean finalResult = op1 || op2;
	            results.push(finalResult);
			} else {
				results.push(item.equals("true") ? true : false);
			}
		}
	
		boolean finalResult = true;
		// Leftover operands are ANDed. Example: ["true","false"] with no operator gives false,
		// while ["true","false","or"] gives true.
		if(results.size() > 1) {
			for (Iterator<Boolean> iter = results.iterator(); iter.hasNext(); ) {
				boolean result = iter.next();
				if(finalResult && result) {
					finalResult = true;
				} else {
					finalResult = false;
				}
			}
		} else {
			finalResult = results.pop();
		}
		
		return finalResult;
	}
	
	
	
	private boolean isVersionRuleVerified(String operator, Version version) {
		int result = appSingleton.deviceData.device.firmwareSoftwareVersion.compareTo(version);
		
		// Uses the sign of the firmware's compareTo: "max_version" passes unless the firmware
		// compares greater, and "min_version" passes unless it compares smaller. Any other
		// operator fails, which hides the item.
		if(operator.equals("max_version"))
			return (result > 0) ? false : true;
		if(operator.equals("min_version"))
			return (result < 0) ? false : true;
		return false;
	}
}
