// Ersatz für die RSS-Bibliothek org.gnu.stealthp.rsslib (von keinem Repository angeboten).
package org.gnu.stealthp.rsslib;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sammelt beim Parsen die Einträge (item) mit Titel und Beschreibung.
 */
public class RSSHandler extends DefaultHandler {

	private final RSSChannel channel = new RSSChannel();
	private final StringBuilder text = new StringBuilder();
	private RSSItem item;

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(qName)) {
			item = new RSSItem();
			channel.items.add(item);
		}
	}

	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	/**
	 * This stub keeps only item titles and descriptions, while rsslib also fills channel data and
	 * item links.
	 */
	public void endElement(String uri, String localName, String qName) {
		if (item != null && "title".equals(qName)) {
			item.title = text.toString().trim();
		} else if (item != null && "description".equals(qName)) {
			item.description = text.toString().trim();
		} else if ("item".equals(qName)) {
			item = null;
		}
	}

	public RSSChannel getRSSChannel() {
		return channel;
	}
}
