package de.quavera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lotus.domino.NotesFactory;

import org.junit.Test;

public class ServletTest {

	boolean admin = true;
	String origin;

	/**
	 * Ruft das Servlet auf wie der Container und liefert die Seite.
	 */
	String call(HttpServlet servlet, String method, String action) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getMethod()).thenReturn(method);
		when(request.getRequestURI()).thenReturn("/DominoHelperServlet");
		when(request.getParameter("action")).thenReturn(action);
		when(request.isUserInRole("admin")).thenReturn(admin);
		when(request.getHeader("Origin")).thenReturn(origin);
		when(request.getScheme()).thenReturn("http");
		when(request.getHeader("Host")).thenReturn("localhost:8080");
		StringWriter page = new StringWriter();
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getWriter()).thenReturn(new PrintWriter(page));
		servlet.service(request, response);
		return page.toString();
	}

	int stat(String name) throws Exception {
		String answer = NotesFactory.createSession().sendConsoleCommand("", "show stat " + name);
		return Integer.parseInt(answer.substring(answer.indexOf("= ") + 2).trim());
	}

	@Test
	public void helloWorldServletShowsServerStatusAndTasks() throws Exception {
		HelloWorldServlet servlet = new HelloWorldServlet();
		servlet.init(mock(ServletConfig.class));
		String page = call(servlet, "GET", null);
		servlet.destroy();
		assertTrue(page, page.startsWith("Hallo EntwicklerCamp!"));
		assertTrue(page, page.contains("Serverstatus: Server-Name: Testserver/Quavera"));
		assertTrue(page, page.contains("Aktuelle Tasks: Server\tLäuft seit"));
	}

	@Test
	public void dominoHelperServletShowsQuoteAndButtons() throws Exception {
		String page = call(new DominoHelperServlet(), "GET", null);
		assertTrue(page, page.matches("(?s).*<p><b>&quot;[^<]+&quot;, <i>[^<]+</i>\n</b></p>.*"));
		assertEquals(5, page.split("<input type=\"submit\"").length - 1);
		assertTrue(page, page.contains("action=\"/DominoHelperServlet?action=restartServer\""));
	}

	@Test
	public void quoteIsEscapedAndFeedMayLackParagraphOrItems() throws Exception {
		Path feed = Files.createTempFile("qotd", ".xml");
		Files.writeString(feed, "<rss><channel><item><title>A &amp; B</title>"
				+ "<description>&lt;b&gt;Zitat&lt;/b&gt;</description></item></channel></rss>");
		System.setProperty("qotd.feed.url", feed.toUri().toString());
		try {
			String page = call(new DominoHelperServlet(), "GET", null);
			assertTrue(page, page.contains("<p><b>&lt;b&gt;Zitat&lt;/b&gt;, <i>A &amp; B</i>\n</b></p>"));
			Files.writeString(feed, "<rss><channel></channel></rss>");
			page = call(new DominoHelperServlet(), "GET", null);
			assertTrue(page, page.contains("<p><b></b></p>"));
		} finally {
			System.setProperty("qotd.feed.url", "file:stubs/qotd.xml");
		}
	}

	@Test
	public void showStatsShowsHttpStatistics() throws Exception {
		String page = call(new DominoHelperServlet(), "POST", "showStats");
		assertTrue(page, page.contains("<h2>HTTP statistics</h2>\n<pre>  Http.StartTime = "));
		assertTrue(page, page.contains("Http.CacheClears = ") && !page.contains("Server.Name"));
	}

	@Test
	public void actionsReachTheServerConsole() throws Exception {
		String[][] actions = { { "clearCaches", "Http.CacheClears" }, { "refresh", "Http.Refreshes" },
				{ "restartHTTP", "Http.Restarts" }, { "restartServer", "Server.Restarts" } };
		for (String[] action : actions) {
			int before = stat(action[1]);
			call(new DominoHelperServlet(), "POST", action[0]);
			assertEquals(action[0], before + 1, stat(action[1]));
		}
	}

	@Test
	public void actionsNeedAdminFromOwnPage() throws Exception {
		int before = stat("Server.Restarts");
		admin = false;
		String page = call(new DominoHelperServlet(), "POST", "restartServer");
		assertTrue(page, page.contains("<p>Konsolenbefehle nur für Administratoren</p>"));
		admin = true;
		origin = "http://example.org";
		call(new DominoHelperServlet(), "POST", "restartServer");
		assertEquals(before, stat("Server.Restarts"));
		origin = "http://localhost:8080";
		call(new DominoHelperServlet(), "POST", "restartServer");
		assertEquals(before + 1, stat("Server.Restarts"));
	}
}
