// Stand-in für lotus.domino (Domino Java API): die Konsole des Servers des Stand-ins, einer je JVM.
package lotus.domino;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Beantwortet Konsolenbefehle aus dem eigenen Zustand (Startzeiten, Zähler).
 */
class Console {

	static final String NAME = "Testserver/Quavera";
	private static Date serverStart = new Date();
	private static Date httpStart = serverStart;
	private static int serverRestarts, httpRestarts, cacheClears, refreshes;

	static synchronized String execute(String command) {
		System.out.println("Konsole: " + command);
		String cmd = command.trim().toLowerCase().replaceAll("\\s+", " ");
		switch (cmd) {
		case "show server":
			return "Server-Name: " + NAME + "\nServer-Zeit: " + new Date()
					+ "\nServer gestartet: " + serverStart + "\nHTTP gestartet: " + httpStart
					+ "\nServer-Neustarts: " + serverRestarts + "\nHTTP-Neustarts: " + httpRestarts;
		case "show tasks only":
			return "Server\tLäuft seit " + serverStart + "\nHTTP Server\tLäuft seit " + httpStart;
		case "tell http clearcaches":
			cacheClears++;
			return "HTTP Server: Befehls- und Design-Caches geleert";
		case "tell http refresh":
			refreshes++;
			return "HTTP Server: Konfiguration neu geladen";
		case "tell http restart":
			httpRestarts++;
			httpStart = new Date();
			return "HTTP Server: neu gestartet";
		case "restart server":
			serverRestarts++;
			serverStart = httpStart = new Date();
			return "Server " + NAME + " neu gestartet";
		}
		if (cmd.startsWith("show stat")) {
			Map<String, Object> stats = new LinkedHashMap<>();
			stats.put("Server.Name", NAME);
			stats.put("Server.StartTime", serverStart);
			stats.put("Server.Restarts", serverRestarts);
			stats.put("Http.StartTime", httpStart);
			stats.put("Http.Restarts", httpRestarts);
			stats.put("Http.CacheClears", cacheClears);
			stats.put("Http.Refreshes", refreshes);
			String pattern = cmd.length() > 9 ? cmd.substring(10) : "*";
			Pattern matcher = Pattern.compile("\\Q" + pattern.replace("*", "\\E.*\\Q") + "\\E",
					Pattern.CASE_INSENSITIVE);
			StringBuilder answer = new StringBuilder();
			for (Map.Entry<String, Object> stat : stats.entrySet()) {
				if (matcher.matcher(stat.getKey()).matches()) {
					answer.append("  ").append(stat.getKey()).append(" = ").append(stat.getValue()).append('\n');
				}
			}
			return answer.toString();
		}
		return "Unbekannter Befehl: " + command;
	}
}
