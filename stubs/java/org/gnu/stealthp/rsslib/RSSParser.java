// Ersatz für die RSS-Bibliothek org.gnu.stealthp.rsslib (von keinem Repository angeboten).
package org.gnu.stealthp.rsslib;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

/**
 * Liest einen RSS-Feed von einer URL in einen RSSHandler.
 */
public class RSSParser {

	public static void parseXmlFile(URL url, RSSHandler handler, boolean validate) throws RSSException {
		try (InputStream in = url.openStream()) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(validate);
			factory.newSAXParser().parse(in, handler);
		} catch (Exception e) {
			throw new RSSException("Feed " + url + " nicht lesbar: " + e.getMessage(), e);
		}
	}
}
