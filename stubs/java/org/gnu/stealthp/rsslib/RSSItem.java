// Ersatz für die RSS-Bibliothek org.gnu.stealthp.rsslib (von keinem Repository angeboten).
package org.gnu.stealthp.rsslib;

/**
 * Eintrag eines Feeds.
 */
public class RSSItem {

	String title = "";
	String description = "";

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
