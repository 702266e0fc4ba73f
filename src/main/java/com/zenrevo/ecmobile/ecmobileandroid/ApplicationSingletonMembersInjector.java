/*
 * Static setters that each write one dependency straight into a field of a given
 * ApplicationSingleton.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import app.device.contract.BleHandler;
import app.device.contract.RuleCopier;
import app.device.contract.RuleVisitor;
import tracking.AppUsageTracker;

public final class ApplicationSingletonMembersInjector {
  /**
   * These are plain field assignments with no checks, so a null argument is stored and a second
   * call overwrites the earlier value.
   */
  public static void injectAppUsageTracker(ApplicationSingleton instance, AppUsageTracker appUsageTracker) {
    instance.appUsageTracker = appUsageTracker;
  }

  public static void injectConnectionService(ApplicationSingleton instance, BleHandler connectionService) {
    instance.connectionService = connectionService;
  }

  /**
   * Field names differ from their types here: ruleEvaluatorService takes a RuleVisitor, and
   * variableFetcher below takes a RuleCopier.
   */
  public static void injectRuleEvaluatorService(ApplicationSingleton instance, RuleVisitor ruleEvaluatorService) {
    instance.ruleEvaluatorService = ruleEvaluatorService;
  }

  public static void injectVariableFetcher(ApplicationSingleton instance, RuleCopier variableFetcher) {
    instance.variableFetcher = variableFetcher;
  }
}
