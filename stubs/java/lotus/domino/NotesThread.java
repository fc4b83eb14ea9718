// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

/**
 * Thread mit Initialisierung der Notes-Laufzeit; der Stand-in braucht keine.
 */
public class NotesThread extends Thread {

	public NotesThread(Runnable target) {
		super(target);
	}

	public static void sinitThread() {
	}

	public static void stermThread() {
	}
}
