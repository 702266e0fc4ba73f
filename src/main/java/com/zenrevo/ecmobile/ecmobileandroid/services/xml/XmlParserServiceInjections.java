/*
 * Static setters that each assign one package-visible field of an XMLParserService. Every call
 * replaces the previous value without checking for null. None reads another field, so the four
 * calls may run in any order and leave the same result.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml;

import app.device.contract.DeviceManager;
import app.device.contract.ByteCodec;
import app.device.contract.FileStore;
import app.device.contract.ImportHandler;

/**
 * 
 * Assigns injected dependencies to the fields of {@link XMLParserService}.
 * 
 */
public final class XmlParserServiceInjections {
  public static void injectDeviceService(XMLParserService instance, DeviceManager deviceService) {
    instance.deviceService = deviceService;
  }

  public static void injectSecurityService(XMLParserService instance, ByteCodec securityService) {
    instance.securityService = securityService;
  }
  public static void injectSsoAuthService(XMLParserService instance, FileStore ssoAuthService) {
    instance.ssoAuthService = ssoAuthService;
  }
  public static void injectXmlService(XMLParserService instance, ImportHandler xmlService) {
    instance.xmlService = xmlService;
  }
}
