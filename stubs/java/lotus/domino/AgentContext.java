// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

/**
 * Kontext eines Applets: seine Datenbank.
 */
public class AgentContext {

	private final Database db;

	AgentContext(Database db) {
		this.db = db;
	}

	public Database getDatabase() {
		return db;
	}
}
