package com.zenrevo.ecmobile.ecmobileandroid;

import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleServiceInjector;
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XmlParserServiceInjector;
import components.ServiceComponent;
import internal.GeneratedComponent;

// Service-level component contract: injects the BLE and XML services.
public abstract class BleXmlServiceComponentBase implements BleServiceInjector,
    XmlParserServiceInjector, ServiceComponent, GeneratedComponent {
}
