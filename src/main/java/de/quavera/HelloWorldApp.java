/*
 * Console program that opens a Notes session to the server named by the domino.server system
 * property. It prints the user's common name and a database's title and document count, then
 * recycles the database before the session.
 */
package de.quavera;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;

public class HelloWorldApp {

	public static void main(String[] args) {
		final String DB_FILE_PATH = "Projekte/Konferenzen/ec12JavaNotes.nsf";
		System.out.println("Hallo EntwicklerCamp!\n");
		try {
			Session s = NotesFactory.createSession(System.getProperty(
					"domino.server", "10.211.55.5:60148"));
			if (s != null) {
				Database db = s.getDatabase("", DB_FILE_PATH);
				System.out.println("Benutzer:\t" + s.getCommonUserName());
				System.out.println("Datenbank:\t" + db.getTitle());
				System.out.println("Anzahl Dokumente in der Datenbank: "
						+ db.getAllDocuments().getCount());
				db.recycle();
				s.recycle();
			}
		} catch (NotesException ne) {
			System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
