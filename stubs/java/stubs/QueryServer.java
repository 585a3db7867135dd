package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the back office's two HTTP servers, over the office database stand-in (the local
 * MariaDB, schema in stubs/schema.sql):
 * - the query engine, GET /wwwroot/android/binround/query.php?query=SQL, which runs the SQL;
 * - the registration server, GET /wwwroot/android/pda/querySerial.php?query=SQL, which runs the
 *   SQL too (the device asks the SERIALNUM table for its PDAURL).
 * Answers: <result status="1"><row><COLUMN>text</COLUMN>...</row>...</result> for rows,
 * <result status="1"/> for any other statement that ran, <result status="0">error</result> else.
 * Uploads, POST to the engine path with the raw bytes as body:
 * ?csig=ID and ?dsig=ID set ROUNDITEM.CSIG / DSIG of that item; ?photo=ID_N.JPG stores a JOBPHOTO
 * row and the file in the upload folder; ?settings=COMPANY/FILE stores the file there.
 * Requests arrive directly or through it as an HTTP proxy (http.proxyHost/http.proxyPort), so
 * only the path counts, whatever host and port the app names.
 */
public class QueryServer {

	static final String ENGINE = "/wwwroot/android/binround/query.php";
	static final String REGISTRATION = "/wwwroot/android/pda/querySerial.php";
	private static final String OK = "<result status=\"1\"/>";

	private final HttpServer server;
	private final String jdbcUrl, user, password;
	private final File uploadDir;

	private QueryServer(HttpServer server, String jdbcUrl, String user, String password, File uploadDir) {
		this.server = server;
		this.jdbcUrl = jdbcUrl;
		this.user = user;
		this.password = password;
		this.uploadDir = uploadDir;
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static QueryServer start(int port, String jdbcUrl, String user, String password, File uploadDir) throws IOException {
		uploadDir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		QueryServer queryServer = new QueryServer(server, jdbcUrl, user, password, uploadDir);
		server.createContext("/", queryServer::handle);
		server.start();
		return queryServer;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
			byte[] body = exchange.getRequestBody().readAllBytes();
			String answer;
			if (!ENGINE.equals(path) && !REGISTRATION.equals(path)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			} else if (params.containsKey("query")) {
				answer = runQuery(params.get("query"));
			} else if (ENGINE.equals(path) && "POST".equals(exchange.getRequestMethod())) {
				answer = upload(params, body);
			} else {
				answer = failed("no query");
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} finally {
			exchange.close();
		}
	}

	private String runQuery(String sql) {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			if (!st.execute(sql)) {
				return OK;
			}
			StringBuilder xml = new StringBuilder("<result status=\"1\">");
			try (ResultSet rs = st.getResultSet()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					xml.append("<row>");
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						String label = meta.getColumnLabel(i);
						String value = rs.getString(i);
						xml.append('<').append(label).append('>').append(value == null ? "" : escape(value))
								.append("</").append(label).append('>');
					}
					xml.append("</row>");
				}
			}
			return xml.append("</result>").toString();
		} catch (SQLException e) {
			return failed(e.getMessage());
		}
	}

	private String upload(Map<String, String> params, byte[] data) {
		try {
			if (params.containsKey("settings")) {
				File file = new File(uploadDir, params.get("settings"));
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), data);
				return OK;
			}
			try (Connection con = connect()) {
				if (params.containsKey("csig") || params.containsKey("dsig")) {
					String kind = params.containsKey("csig") ? "csig" : "dsig";
					try (PreparedStatement st = con.prepareStatement("UPDATE ROUNDITEM SET " + kind.toUpperCase() + " = ? WHERE ID = ?")) {
						st.setBytes(1, data);
						st.setInt(2, Integer.parseInt(params.get(kind)));
						return st.executeUpdate() > 0 ? OK : failed("no item " + params.get(kind));
					}
				}
				if (params.containsKey("photo")) {
					String name = params.get("photo");
					int jobNo = Integer.parseInt(name.substring(0, name.indexOf('_')));
					Files.write(new File(uploadDir, name).toPath(), data);
					try (PreparedStatement del = con.prepareStatement("DELETE FROM JOBPHOTO WHERE JOBNO = ? AND IMAGE_NAME = ?");
							PreparedStatement ins = con.prepareStatement("INSERT INTO JOBPHOTO (JOBNO, IMAGE_NAME, IMAGE) VALUES (?, ?, ?)")) {
						del.setInt(1, jobNo);
						del.setString(2, name);
						del.executeUpdate();
						ins.setInt(1, jobNo);
						ins.setString(2, name);
						ins.setBytes(3, data);
						ins.executeUpdate();
					}
					return OK;
				}
			}
			return failed("unknown upload");
		} catch (Exception e) {
			return failed(String.valueOf(e));
		}
	}

	private Connection connect() throws SQLException {
		return DriverManager.getConnection(jdbcUrl, user, password);
	}

	private static Map<String, String> params(String rawQuery) {
		Map<String, String> params = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static String failed(String error) {
		return "<result status=\"0\">" + escape(error) + "</result>";
	}

	/** Escapes XML markup and drops characters XML cannot carry (as in blob columns). */
	private static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (c == '&') out.append("&amp;");
			else if (c == '<') out.append("&lt;");
			else if (c == '>') out.append("&gt;");
			else if (c >= 0x20 && c < 0xFFFE || c == '\t' || c == '\n' || c == '\r') out.append(c);
		}
		return out.toString();
	}

	/** Runs as a program: QueryServer [port, default 8088] [JDBC URL, default the local binround database]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		String jdbcUrl = args.length > 1 ? args[1] : "jdbc:mysql://127.0.0.1:3306/binround";
		File uploads = new File(System.getProperty("java.io.tmpdir"), "binround-uploads");
		QueryServer server = start(port, jdbcUrl, "root", "", uploads);
		System.out.println("QueryServer on 127.0.0.1:" + server.port() + " over " + jdbcUrl + ", uploads in " + uploads);
	}
}
