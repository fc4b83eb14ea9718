// Stand-in für lotus.domino (Domino Java API): Basisklasse der Notes-Applets, ohne Notes-Client.
package lotus.domino;

import java.applet.Applet;

/**
 * Applet, dessen Lebenszyklus die notesApplet-Methoden aufruft. Die Datenbank
 * des Applets nennt der Parameter "database" (Pfad im Datenverzeichnis).
 */
public class AppletBase extends Applet {

	public final void init() {
		notesAppletInit();
	}

	public final void start() {
		notesAppletStart();
	}

	public final void stop() {
		notesAppletStop();
	}

	public final void destroy() {
		notesAppletDestroy();
	}

	public void notesAppletInit() {
	}

	public void notesAppletStart() {
	}

	public void notesAppletStop() {
	}

	public void notesAppletDestroy() {
	}

	public Session getSession() throws NotesException {
		return NotesFactory.createSession();
	}

	public AgentContext getContext(Session session) throws NotesException {
		String path = getParameter("database");
		return new AgentContext(path == null ? null : session.getDatabase("", path));
	}

	public void closeSession(Session session) throws NotesException {
		session.recycle();
	}
}
