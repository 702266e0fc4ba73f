/*
 * Finds which bundled asset XML describes a given device ID. getXMLFiles lists the names in the
 * asset root. getXMLFilePath then opens each named file in turn, reads lines until one mentions
 * the deviceID tag, strips that line down to a bare value and compares it with the wanted ID. The
 * first matching file name is returned, or null if none matches.
 */
package it.abb.ekipconnect.XML;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class XMLDeviceSelector {
	private static String XML_DEVICEID_TAG = "deviceID";

	public List<String> getXMLFiles(Context context, AssetManager asset) {
		String xmlFiles[];
		try {
			// The empty path lists the asset root; an IOException or a null array both yield an
			// empty list, so callers can iterate without checks.
			xmlFiles = asset.list("");
		} catch (IOException e) {
			return new ArrayList<String>();
		}

		if (xmlFiles == null) {
			return new ArrayList<String>();
		}

		List<String> xmlFilesToReturn = new ArrayList<String>();
		for (int i = 0; i < xmlFiles.length; i++) {
			// Matching is by substring, so a name such as "a.xml.bak" is kept as well as "a.xml".
			if (xmlFiles[i].contains(".xml")) {
				xmlFilesToReturn.add(xmlFiles[i]);
			}
		}

		return xmlFilesToReturn;
	}

	public String getXMLFilePath(String deviceId, AssetManager asset, List<String> files) {
		// A null list returns null at once; files are tried in list order and the first match
		// wins.
		for (int i = 0; files != null && i < files.size(); i++) {
			String file = files.get(i);
			String remoteID = estractDeviceIdInFile(file, asset);
			if (remoteID != null && remoteID.equals(deviceId)) {
				return file;
			}
		}
		return null;
	}

	private String estractDeviceIdInFile(String fileName, AssetManager asset) {
		try {
			InputStream instream;
			if (asset != null) {
				instream = asset.open(fileName);
			} else {
				instream = new FileInputStream(fileName);
			}
			if (instream != null) {
				BufferedReader buffreader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
				String line;
				while ((line = buffreader.readLine()) != null) {
					// The file is not parsed as XML: only the first line containing the tag text
					// is used, and the tag must open and close on that line.
					if (line.contains(XML_DEVICEID_TAG)) {
						buffreader.close();
						instream.close();
						return extractValueFromTag(line, XML_DEVICEID_TAG);
					}
				}
				buffreader.close();
				instream.close();
			}
		} catch (Exception e) {
		}
		return null;
	}

	private String extractValueFromTag(String line, String tag) {
		// Example: "  <deviceID> 12 </deviceID>" loses both tags, then all spaces and tabs, giving
		// "12"; any attribute or other text on the line would stay in the value.
		String value = line.replace("<" + tag + ">", "");
		value = value.replace("</" + tag + ">", "");
		value = value.replace(" ", "");
		value = value.replace("\t", "");
		return value;
	}

}
