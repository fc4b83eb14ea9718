/*
 * Serves an HTML admin page with a random quotation from an RSS feed and five POST buttons, and
 * sends a Domino console command for the chosen action. doGet and doPost both go to handleRequest,
 * which writes the head, the quote from getQotD and the buttons, then branches on the action
 * parameter. Any non-null action must pass mayRunCommands. Request and feed text go through
 * escapeHtml before output.
 */
package de.quavera;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

import org.gnu.stealthp.rsslib.RSSChannel;
import org.gnu.stealthp.rsslib.RSSException;
import org.gnu.stealthp.rsslib.RSSHandler;
import org.gnu.stealthp.rsslib.RSSItem;
import org.gnu.stealthp.rsslib.RSSParser;

public class DominoHelperServlet extends HttpServlet {

	// Rolle, die Konsolenbefehle senden darf (siehe web.xml)
	static final String ADMIN_ROLE = "admin";

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);
	}

	void handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();
		writer.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" ");
		writer.println("\"http://www.w3.org/TR/html4/loose.dtd\">");
		writer.println("<html><head><title>Domino-Helper-Servlet</title></head><body>");
		writer.println("<p><b>" + getQotD() + "</b></p>");

		String requestURI = request.getRequestURI();
		// Escaping turns '>' into '&gt;', so a request value cannot end the HTML comment early; a
		// missing action prints as null.
		writer.println("<!-- requestURI: " + escapeHtml(requestURI) + " -->");
		String action = request.getParameter("action");
		writer.println("<!-- action: " + escapeHtml(action) + " -->\n");

		addActionButton(writer, requestURI, "showStats",
				"Show HTTP related statistics");
		addActionButton(writer, requestURI, "clearCaches",
				"Clear command and design caches");
		addActionButton(writer, requestURI, "refresh",
				"Refresh HTTP configuration");
		addActionButton(writer, requestURI, "restartHTTP", "Restart HTTP task");
		addActionButton(writer, requestURI, "restartServer",
				"Restart Domino Server");

		// An empty action (a bare ?action=) ends the page without touching Notes. A null action
		// skips the role check and reaches the Notes branch, where no command matches, so only the
		// closing tags are written.
		if ("".equals(action)) {
			writer.println("</body></html>");
			writer.close();
		} else if (action != null && !mayRunCommands(request)) {
			writer.println("<p>Konsolenbefehle nur für Administratoren</p>");
			writer.println("</body></html>");
			writer.close();
		} else {
			try {
				// The Notes thread is initialised before createSession and terminated only after
				// the session is recycled.
				NotesThread.sinitThread();
				Session session = NotesFactory.createSession();
				if ("showStats".equals(action)) {
					writer.println("<h2>HTTP statistics</h2>");
					writer.println("<pre>"
							+ session.sendConsoleCommand(
									session.getServerName(),
									"show stat http.*") + "</pre>");
				}
				// The page is closed before the remaining commands go out, so the browser already
				// has the full response when HTTP refreshes or restarts or the server restarts.
				writer.println("</body></html>");
				writer.close();
				if ("clearCaches".equals(action)) {
					session.sendConsoleCommand(session.getServerName(),
							"tell http clearcaches");
				} else if ("refresh".equals(action)) {
					session.sendConsoleCommand(session.getServerName(),
							"tell http refresh");
				} else if ("restartHTTP".equals(action)) {
					session.sendConsoleCommand(session.getServerName(),
							"tell http restart");
				} else if ("restartServer".equals(action)) {
					session.sendConsoleCommand(session.getServerName(),
							"restart server");
				}
				session.recycle();
				session = null;
				NotesThread.stermThread();
			} catch (NotesException ne) {
				System.out.println("Notes-Fehler #" + ne.id + ": " + ne.text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addActionButton(PrintWriter writer, String requestURI,
			String action, String label) {
		// The form posts to the current URI with the action in the query string, where
		// getParameter finds it. Action and label are written unescaped; every caller passes fixed
		// literals.
		writer.println("<form action=\"" + escapeHtml(requestURI) + "?action=" + action
				+ "\" method=\"post\">");
		writer.println("<input type=\"submit\" value=\"" + label + "\">");
		writer.println("</form>\n");
	}

	/**
	 * Konsolenbefehle nur für Administratoren und nur von einer Seite dieses
	 * Servers
	 */
	private static boolean mayRunCommands(HttpServletRequest request) {
		String origin = request.getHeader("Origin");
		return request.isUserInRole(ADMIN_ROLE)
				&& (origin == null || origin.equals(request.getScheme() + "://"
						+ request.getHeader("Host")));
	}

	/**
	 * Sonderzeichen maskieren, damit Anfrage- und Feedwerte kein HTML einschleusen
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// '&' is replaced first so the entities added afterwards are not escaped again: '<a&b>'
		// becomes '&lt;a&amp;b&gt;'.
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Ein Zitat vom Tag aus dem Internet holen
	 */
	private String getQotD() {
		final String QOTD_FEED_URL = System.getProperty("qotd.feed.url",
				"http://feeds.feedburner.com/quotationspage/qotd");
		String quote = "";
		RSSHandler handler = new RSSHandler();
		try {
			RSSParser.parseXmlFile(new URL(QOTD_FEED_URL), handler, false);
			RSSChannel channel = handler.getRSSChannel();
			// Liste aller Einträge um einen zufällig auszuwählen
			LinkedList list = channel.getItems();
			if (list.isEmpty()) {
				return quote;
			}
			// Math.random() lies in [0, 1), so the index runs from 0 to size-1; with 5 items and
			// 0.73 it is floor(3.65) = 3.
			int randomPos = (int) Math.floor(Math.random() * list.size());
			RSSItem itm = (RSSItem) list.get(randomPos);
			String desc = itm.getDescription();
			// Beschreibung verarbeiten: HTML-Tags aussortieren
			int end = desc.indexOf("<p>");
			quote = escapeHtml(end < 0 ? desc : desc.substring(0, end)) + ", <i>"
					+ escapeHtml(itm.getTitle()) + "</i>\n";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (RSSException e) {
			e.printStackTrace();
		}
		// Empty when the feed has no items or the URL or feed fails to parse.
		return quote;
	}

}
