// Stand-in for the game's SDK server and the anti-spam server (not rebuilt): a small HTTP server on
// loopback, port 18080, where the settings point (assets/torvato_config.properties, SdkConstants).
//   POST /login             {"access_token":..}: refused unless the Matrix stand-in issued the token;
//                           else the user, with ids computed from the token
//   GET  /holmes/config     the cloud config, encrypted as the SDK stores it (500 when configOk is false)
//   POST /holmes/collect    keeps the device report in `reports`
//   GET  /holmes/upgrade    a zip with holmes.txt
//   POST /holmes/exception  keeps the text in `exceptions`
package standin;

import app.config.SdkConstants;
import app.util.CipherUtil;
import app.util.FileUtils;
import app.util.HashUtils;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class SdkServerStandIn {
	public static final int PORT = 18080;
	public static final List<String> reports = new CopyOnWriteArrayList<>();
	public static final List<String> exceptions = new CopyOnWriteArrayList<>();
	public static volatile boolean configOk = true;
	public static volatile int configVersion = 1;
	private static HttpServer server;

	/** Starts the server once for this process. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", SdkServerStandIn::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String body = new String(FileUtils.readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
		byte[] answer = new byte[0];
		int status = 200;
		try {
			switch (exchange.getRequestURI().getPath()) {
			case "/login":
				answer = login(new JSONObject(body).optString("access_token")).getBytes(StandardCharsets.UTF_8);
				break;
			case "/holmes/config":
				status = configOk ? 200 : 500;
				answer = CipherUtil.encrypt("{\"version\":" + configVersion + ",\"collection\":0}", SdkConstants.SDK_KEY)
						.getBytes(StandardCharsets.UTF_8);
				break;
			case "/holmes/collect":
				reports.add(body);
				break;
			case "/holmes/exception":
				exceptions.add(body);
				break;
			case "/holmes/upgrade":
				answer = upgradeZip();
				break;
			default:
				status = 404;
			}
		} catch (Exception e) {
			status = 400;
		}
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static String login(String token) throws Exception {
		String user = Matrix.userOf(token);
		if (user == null) {
			return new JSONObject().put("code", 1).put("msg", "access_token refused").toString();
		}
		String userId = HashUtils.md5(token).substring(0, 12);
		JSONObject data = new JSONObject().put("user_id", userId).put("user_name", user)
				.put("token", HashUtils.md5(userId + token)).put("cch_data", new JSONObject().put("id", "360_" + user));
		return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
	}

	private static byte[] upgradeZip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("holmes.txt"));
			zip.write(("version " + configVersion).getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
}
