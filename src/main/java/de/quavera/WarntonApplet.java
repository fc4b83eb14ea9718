package de.quavera;

import java.applet.AudioClip;

import lotus.domino.AppletBase;
import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.View;

/**
 * Applet, das eine Ansicht der aktuellen Datenbank überwacht und einen
 * Warnton abspielt, solange die Ansicht Einträge enthält.
 */
public class WarntonApplet extends AppletBase {

	static final int WAIT_TIME = 3000;
	volatile boolean monitorActive = true;
	AudioClip clip = null;
	Session session = null;
	Database db = null;
	View monitoredView = null;

	/**
	 * Konstruktor
	 * 
	 */
	public WarntonApplet() {
		System.out.println("Konstruktor");
	}

	/**
	 * Initialisiert Audiodatei, Session, Datenbank und die überwachte Ansicht.
	 */
	public void notesAppletInit() {
		super.notesAppletInit();
		System.out.println("notesAppletInit()");
		// Referenz auf die Audiodatei erstellen
		clip = getAudioClip(getCodeBase(), "extreme_alarm.wav");
		try {
			NotesThread.sinitThread();
			// Lotus-Session, Datenbank
			session = getSession();
			System.out.println("Angemeldeter Benutzer: "
					+ session.getCommonUserName());
			db = getContext(session).getDatabase();
			System.out.println("getContext(session).getDatabase(): "
					+ (db == null ? "keine Datenbank?!" : db.getTitle()));
			if (db != null) {
				// Referenz auf die NotesView, die überwacht werden soll
				monitoredView = db.getView("MonitoringView");
				System.out
						.println("Monitoring View: "
								+ (monitoredView == null ? "nicht gefunden?!"
										: monitoredView.getName()));
			}
		} catch (NotesException ne) {
			System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Startet die Überwachung der NotesView.
	 */
	public void notesAppletStart() {
		super.notesAppletStart();
		System.out.println("notesAppletStart()");
		monitorActive = true;
		// Überwachung in einem eigenen Thread, damit start() zurückkehrt
		new NotesThread(this::monitorView).start();
	}

	void monitorView() {
		System.out.println("monitorView()");
		if (monitoredView != null) {
			try {
				while (true) {
					// View aktualisieren, damit getEntryCount() ein aktuelles
					// Ergebnis liefert
					monitoredView.refresh();
					int entriesInView = monitoredView.getEntryCount();
					System.out.println("getEntryCount: " + entriesInView);
					if (entriesInView > 0) {
						clip.play();
					} else if (entriesInView == 0) {
						clip.stop();
					}
					// sleep verhindert eine Schleife mit 100% Last
					try {
						Thread.sleep(WAIT_TIME);
					} catch (InterruptedException ie) {
					}
					if (monitorActive == false) {
						break;
					}
				}
			} catch (NotesException ne) {
				System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Beendet die Überwachung der NotesView und stoppt den Warnton.
	 */
	public void notesAppletStop() {
		super.notesAppletStop();
		System.out.println("notesAppletStop()");
		clip.stop();
		monitorActive = false;
	}

	/**
	 * Gibt die Notes-Objekte frei und beendet den NotesThread.
	 */
	public void notesAppletDestroy() {
		super.notesAppletDestroy();
		System.out.println("notesAppletDestroy()");
		try {
			if (monitoredView != null)
				monitoredView.recycle();
			if (db != null)
				db.recycle();
			if (session != null)
				closeSession(session);
		} catch (NotesException ne) {
			System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NotesThread.stermThread();
		}
	}

}
