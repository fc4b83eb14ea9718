// Ersatz für die RSS-Bibliothek org.gnu.stealthp.rsslib (von keinem Repository angeboten).
package org.gnu.stealthp.rsslib;

import java.util.LinkedList;

/**
 * Kanal eines Feeds mit seinen Einträgen.
 */
public class RSSChannel {

	final LinkedList<RSSItem> items = new LinkedList<>();

	public LinkedList<RSSItem> getItems() {
		return items;
	}
}
