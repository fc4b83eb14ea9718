// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * Erzeugt Sessions. Ein Server "host:port" wird nur auf diesem Rechner
 * erreicht, jeder andere Rechner ist nicht erreichbar.
 */
public class NotesFactory {

	public static Session createSession() throws NotesException {
		return new Session();
	}

	public static Session createSession(String server) throws NotesException {
		if (server == null || server.isEmpty()) {
			return createSession();
		}
		String host = server.split(":")[0];
		try {
			InetAddress address = InetAddress.getByName(host);
			if (address.isLoopbackAddress()
					|| NetworkInterface.getByInetAddress(address) != null) {
				return new Session();
			}
		} catch (Exception e) {
		}
		throw new NotesException(4063, "Server " + server + " ist nicht erreichbar");
	}
}
