/*
 * Implemented by the component that HiltXmlParserService casts to when it injects an
 * XMLParserService.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml;

public interface XmlParserServiceInjector {
  void injectXmlParserService(XMLParserService xmlParserService);
}
