// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

/**
 * Menge von Dokumenten; der Stand-in kennt nur ihre Anzahl.
 */
public class DocumentCollection {

	private final int count;

	DocumentCollection(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
