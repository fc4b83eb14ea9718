/*
 * Servlet that keeps one Notes session for its lifetime. init starts the Notes thread and creates
 * the session; each GET sends two console commands through it and writes their output as plain
 * text. destroy recycles the session and ends the thread.
 */
package de.quavera;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

public class HelloWorldServlet extends HttpServlet {

	/**
	 * Shared by every request; stays null if createSession fails in init.
	 */
	Session session = null;

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		try {
			NotesThread.sinitThread();
			session = NotesFactory.createSession();
		} catch (NotesException ne) {
			System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
		super.destroy();
		try {
			// Recycling comes before stermThread, which ends the Notes thread started in init.
			session.recycle();
			session = null;
			NotesThread.stermThread();
		} catch (NotesException ne) {
			System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/plain");
		PrintWriter writer = response.getWriter();
		writer.println("Hallo EntwicklerCamp!\n");
		// If session is null, the NullPointerException lands in the general catch, so the reply
		// holds only the greeting.
		try {
			writer.println("Serverstatus: "
					+ session.sendConsoleCommand(session.getServerName(),
							"show server") + "\n");
			writer.println("Aktuelle Tasks: "
					+ session.sendConsoleCommand(session.getServerName(),
							"show tasks only") + "\n");
		} catch (NotesException ne) {
			System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		writer.close();
	}

}
