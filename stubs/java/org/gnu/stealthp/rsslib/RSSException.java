// Ersatz für die RSS-Bibliothek org.gnu.stealthp.rsslib (von keinem Repository angeboten).
package org.gnu.stealthp.rsslib;

/**
 * Fehler beim Lesen eines Feeds.
 */
public class RSSException extends Exception {

	public RSSException(String message, Throwable cause) {
		super(message, cause);
	}
}
