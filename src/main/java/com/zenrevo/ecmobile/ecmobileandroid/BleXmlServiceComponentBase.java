package com.zenrevo.ecmobile.ecmobileandroid;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

// Service-level component contract: injects the BLE and XML services.
public abstract class BleXmlServiceComponentBase implements ServiceComponent, GeneratedComponent,
    com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleServiceInjector,
    com.zenrevo.ecmobile.ecmobileandroid.services.xml.XmlParserServiceInjector {
}
