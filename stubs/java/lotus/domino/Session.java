// Stand-in für lotus.domino (Domino Java API): kein echter Notes-Client/Domino-Server.
package lotus.domino;

/**
 * Session zum Server des Stand-ins; Datenbanken liegen als Dateien im
 * Datenverzeichnis (Einstellung domino.data).
 */
public class Session {

	private boolean valid = true;
	private boolean convertMIME = true;

	public Database getDatabase(String server, String path) throws NotesException {
		return new Database(server, path);
	}

	public String getCommonUserName() {
		return System.getProperty("user.name");
	}

	public String getServerName() {
		return Console.NAME;
	}

	public String sendConsoleCommand(String server, String command) throws NotesException {
		return Console.execute(command);
	}

	public boolean isValid() {
		return valid;
	}

	public void recycle() throws NotesException {
		valid = false;
	}

	public Stream createStream() {
		return new Stream();
	}

	public DxlImporter createDxlImporter() {
		return new DxlImporter();
	}

	public boolean isConvertMIME() {
		return convertMIME;
	}

	public void setConvertMIME(boolean convertMIME) {
		this.convertMIME = convertMIME;
	}
}
