// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

/**
 * Fehler der Notes-Schnittstelle mit Fehlernummer und Text.
 */
public class NotesException extends Exception {

	public int id;
	public String text;

	public NotesException(int id, String text) {
		super("Notes-Fehler #" + id + ": " + text);
		this.id = id;
		this.text = text;
	}
}
