// Stand-in for the vendor's servers, which cannot be had: the activation server, the paid
// AI/translation service, the upgrade download server and the time server.
// Written for local tests only; this is not the vendor's code.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	// key store of the server, also the trust store of the client
	public static final File KEYSTORE = new File(System.getProperty("standin.dir", "stubs"), "standin.p12");
	public static final String PASSWORD = "quickhelp";

	// every host name the program uses
	public static final String[] HOSTS = { "www.acme-apps.example", "activ.acme-apps.example",
			"www1.acme-apps.example", "e-commerce-support.acme-apps.example", "redirections.acme-apps.example",
			"www.vendor.example", "help.vendor.example", "e-commerce-support.vendor.example",
			"redirections.vendor.example", "activ.vendor.example", "www.vendor-site.example",
			"downloads.example", "timeserver.example", "localhost" };

	private final File m_upgradeFolder;
	private HttpsServer m_server;
	private ExecutorService m_executor;

	public StandInServer(File _upgradeFolder) {
		m_upgradeFolder = _upgradeFolder;
	}

	// binds 127.0.0.1:443 over HTTPS
	public void start() throws Exception {
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers(), null, null);
		m_server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		m_server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		m_server.createContext("/", this::handle);
		m_executor = Executors.newCachedThreadPool();
		m_server.setExecutor(m_executor);
		m_server.start();
	}

	public void stop() {
		if (m_server != null) m_server.stop(0);
		if (m_executor != null) m_executor.shutdownNow();
		m_server = null;
		m_executor = null;
	}

	// "count;daysLeft" of the paid service: always unpaid here; only a test subclass changes it
	protected String countAnswer(String _sESREF) {
		return "0;0";
	}

	// makes the key pair with keytool on first use, then loads it
	private static KeyManager[] keyManagers() throws Exception {
		if (!KEYSTORE.exists()) {
			StringBuilder sSAN = new StringBuilder("SAN=");
			for (String sHost : HOSTS)
				sSAN.append(sSAN.length() > 4 ? "," : "").append("dns:").append(sHost);
			String sKeytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process p = new ProcessBuilder(sKeytool, "-genkeypair", "-storetype", "PKCS12",
					"-keystore", KEYSTORE.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD,
					"-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=standin", "-ext", sSAN.toString()).inheritIO().start();
			if (p.waitFor() != 0) throw new IOException("keytool failed for " + KEYSTORE);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		return kmf.getKeyManagers();
	}

	// one entry point, dispatched by path whatever the host
	private void handle(HttpExchange _exchange) throws IOException {
		try {
			String sPath = _exchange.getRequestURI().getPath();
			if (sPath.equals("/install.aspx"))
				install(_exchange);
			else if (sPath.equals("/translation-international-artificial-intelligence/ia_translation.aspx"))
				translate(_exchange);
			else if (sPath.equals("/time.aspx"))
				send(_exchange, 200, "<html><body>DDD" + new SimpleDateFormat("dd/MM/yyyy").format(new Date())
						+ "DDD</body></html>", "text/html");
			else
				download(_exchange, sPath);
		}
		finally {
			_exchange.close();
		}
	}

	// activation server: always refuses
	private void install(HttpExchange _exchange) throws IOException {
		String sAction = fields(_exchange.getRequestURI().getRawQuery(), new HashMap<>()).getOrDefault("ACTION", "");
		if (sAction.equals("INSTALL")) send(_exchange, 200, "9999;9999", "text/plain");
		else if (sAction.equals("UNINSTALL")) send(_exchange, 200, "9999", "text/plain");
		else send(_exchange, 200, "NOTOK", "text/plain");
	}

	// AI/translation service: the text is made from the request, only when the count is > 0
	private void translate(HttpExchange _exchange) throws IOException {
		Map<String, String> fields = fields(_exchange.getRequestURI().getRawQuery(), new HashMap<>());
		if (_exchange.getRequestMethod().equals("POST"))
			fields(new String(_exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
		String sService = fields.getOrDefault("SERVICE", "");
		String sText = fields.getOrDefault("TEXT", "");
		String sCount = countAnswer(fields.getOrDefault("ESREF", ""));
		StringBuilder sb = new StringBuilder(sCount);
		if (Integer.parseInt(sCount.split(";")[0].trim()) > 0 && !sService.equals("COUNT")) {
			if (sService.equals("TRANSLATE_GOOGLE") || sService.equals("TRANSLATE_MICROSOFT"))
				sb.append("\n[").append(fields.getOrDefault("TARGET", "")).append("] ").append(sText);
			else
				sb.append("\n").append(sService).append(": ").append(sText);
		}
		send(_exchange, 200, sb.toString(), "text/plain; charset=UTF-8");
	}

	// upgrade download server: files of the upgrade folder only
	private void download(HttpExchange _exchange, String _sPath) throws IOException {
		File f = new File(m_upgradeFolder, _sPath);
		String sRoot = m_upgradeFolder.getCanonicalPath() + File.separator;
		if (_sPath.contains("..") || !f.isFile() || !f.getCanonicalPath().startsWith(sRoot)) {
			send(_exchange, 404, "Not found", "text/plain");
			return;
		}
		_exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		_exchange.sendResponseHeaders(200, f.length()); // sets Content-Length
		try (OutputStream out = _exchange.getResponseBody()) {
			Files.copy(f.toPath(), out);
		}
	}

	// adds the url-encoded UTF-8 fields of _sEncoded to _fields
	private static Map<String, String> fields(String _sEncoded, Map<String, String> _fields) {
		if (_sEncoded == null || _sEncoded.isEmpty()) return _fields;
		for (String sPair : _sEncoded.split("&")) {
			int i = sPair.indexOf('=');
			String sName = URLDecoder.decode(i < 0 ? sPair : sPair.substring(0, i), StandardCharsets.UTF_8);
			_fields.put(sName, i < 0 ? "" : URLDecoder.decode(sPair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return _fields;
	}

	private static void send(HttpExchange _exchange, int _iStatus, String _sBody, String _sType) throws IOException {
		byte[] bytes = _sBody.getBytes(StandardCharsets.UTF_8);
		_exchange.getResponseHeaders().set("Content-Type", _sType);
		_exchange.sendResponseHeaders(_iStatus, bytes.length);
		try (OutputStream out = _exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// _args[0] = upgrade folder; runs until killed
	public static void main(String[] _args) throws Exception {
		if (_args.length != 1) {
			System.err.println("usage: java stubs/StandInServer.java <upgrade folder>");
			System.exit(1);
		}
		StandInServer server = new StandInServer(new File(_args[0]));
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("StandInServer: https://127.0.0.1:443, upgrade folder " + _args[0]);
		Thread.currentThread().join();
	}

}
