// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Ansicht: die Dokumente der Datenbank mit der Maske der Ansicht.
 */
public class View {

	private final Database db;
	private final String name;
	private final String form;

	View(Database db, String name, String form) {
		this.db = db;
		this.name = name;
		this.form = form;
	}

	/**
	 * Liest die Datenbank neu ein, damit Änderungen seitdem sichtbar werden.
	 */
	public void refresh() throws NotesException {
		db.load();
	}

	public int getEntryCount() {
		int count = 0;
		NodeList documents = db.documents();
		for (int i = 0; i < documents.getLength(); i++) {
			if (form.equals(((Element) documents.item(i)).getAttribute("form"))) {
				count++;
			}
		}
		return count;
	}

	public String getName() {
		return name;
	}

	public void recycle() throws NotesException {
	}
}
