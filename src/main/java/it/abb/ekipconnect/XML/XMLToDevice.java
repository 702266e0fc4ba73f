/*
 * Parses a device description XML with XMLTagHandler, copies the handler's results into an
 * ABBDevice, and then nests pages under the pages that list them as subpages.
 */
package it.abb.ekipconnect.XML;

import android.content.res.AssetManager;

import it.abb.ekipconnect.Models.Entities.ABBDevice;
import it.abb.ekipconnect.Models.Entities.BasicInformation;
import it.abb.ekipconnect.Models.Entities.Page;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XMLToDevice
{

    /**
     * A null path returns a device whose error field is set, without parsing. A path containing
     * "/" is opened from the file system and any other path from the app assets. Parser and I/O
     * exceptions reach the caller.
     */
    public ABBDevice readXML(String path, AssetManager assetManager) throws ParserConfigurationException, SAXException, IOException
    {
        ABBDevice device = new ABBDevice();

        if (path == null)
            device.error = "XML file not found";
        else
        {
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            XMLTagHandler xmlhandler = new XMLTagHandler();
            xmlReader.setContentHandler(xmlhandler);
            // External entities are never loaded
            xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

            if(xmlhandler.pages != null)
                xmlhandler.pages.clear();

            InputSource is;
            if (path.contains("/"))
            {
                is = new InputSource(new FileInputStream(path));
            }
            else
            {
                is = new InputSource(assetManager.open(path));
            }
            // parse returns only after every event has been handled, so the handler's public
            // fields are complete when they are copied below.
            xmlReader.parse(is);

            device.basicInformations.add(new BasicInformation("Device name", xmlhandler.deviceName + " @ 3"));
            device.basicInformations.add(new BasicInformation("XML version", xmlhandler.xmlVersion));
            device.rules = xmlhandler.rules;
            // Pages are reordered before being stored, so the device holds only top-level pages
            // and reaches the others through subpages.
            device.pages = orderSubPages(xmlhandler.pages);
            device.customFunctions = xmlhandler.customFunctions;
        }
        return device;
    }

    /**
     * Method that orders subpage knowing that every page could have a list of subpages.
     *
     * @param pages All pages processed by parser before ordering them.
     * @return All pages processed and ordered
     */
    public ArrayList<Page> orderSubPages(ArrayList<Page> pages)
    {
    	// Each name in subpageNames is compared with every page name, and each match is marked and
    	// appended to the parent's subpages, so a name shared by two pages links both. For
    	// example, if A lists B and the pages are [A, B, C], then A.subpages becomes [B].
    	int i, j, k;
        for (i = 0; i < pages.size(); i++)
        {
            Page page = pages.get(i);
            if (page.subpageNames.size() > 0)
            {
                for (j = 0; j < page.subpageNames.size(); j++)
                {
                    for (k = 0; k < pages.size(); k++)
                    {
                        if (page.subpageNames.get(j).equals(pages.get(k).name))
                        {
                            pages.get(k).isSubPage = true;
                            page.subpages.add(pages.get(k));
                        }
                    }
                }
            }
        }

        // Runs backwards so that removing an entry does not shift pages not yet visited. In the
        // example the result is [A, C], and B stays reachable through A.
        for (i = pages.size() - 1; i >= 0; i--)
            if (pages.get(i).isSubPage)
                pages.remove(i);

        return pages;
    }
}
