// Stand-in for the app's template server (its PHP endpoints and download folders), written for
// this project: a small HTTP server on this machine that answers from a data folder.
//   templates/<link>/          one template: row.properties (style, text_name, type_art, lock),
//                              icon.png, and the data the editors read (zipped on request)
//   ads/<package>.png          the other apps of the ad table
//   logo/<file>.png            the logo table's files (lock_ads.properties: <file>.png=1 locks one)
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TemplateServer {
	final File data;
	final HttpServer http;
	final Map<String, Integer> downloads = new ConcurrentHashMap<>();

	public TemplateServer(int port, File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://localhost:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public int downloadCount(String link) {
		return downloads.getOrDefault(link, 0);
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = params(exchange);
			if (path.endsWith("/get_all_template.php") || path.endsWith("/get_filter_art_type.php")) {
				json(exchange, new JSONObject().put("success", 1).put("table_intro_vlog_color", templates(params.get("style"))));
			} else if (path.endsWith("/update_download_count.php")) {
				downloads.merge(params.get("name"), 1, Integer::sum);
				json(exchange, new JSONObject().put("success", 1));
			} else if (path.endsWith("/get_ad_new.php")) {
				JSONArray rows = new JSONArray();
				for (File icon : list(new File(data, "ads"))) {
					String pack = icon.getName().replaceFirst("\\.png$", "");
					rows.put(new JSONObject().put("id", rows.length() + 1).put("icon", url() + "/files/ads/" + icon.getName()).put("package", pack));
				}
				json(exchange, new JSONObject().put("success", 1).put("table_ad_new", rows));
			} else if (path.endsWith("/get_all_logo.php")) {
				json(exchange, new JSONObject().put("success", 1).put("table_logo", logos()));
			} else if (path.startsWith("/files/")) {
				file(exchange, path.substring("/files/".length()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** The table_intro_vlog_color rows, of one type_art when style is given. */
	JSONArray templates(String style) throws Exception {
		JSONArray rows = new JSONArray();
		for (File folder : list(new File(data, "templates"))) {
			Properties row = new Properties();
			try (InputStream in = new FileInputStream(new File(folder, "row.properties"))) {
				row.load(in);
			}
			String typeArt = row.getProperty("type_art");
			if (style != null && !style.isEmpty() && !style.equals(typeArt)) continue;
			String link = folder.getName();
			String lock = row.getProperty("lock", "0");
			rows.put(new JSONObject().put("id", rows.length() + 1).put("link", link)
					.put("icon", url() + "/files/icon/" + link + ".png")
					.put("lock", lock).put("lock1", lock)
					.put("youtube", url() + "/files/example/" + link + (lock.equals("1") ? ".mp4" : ".zip"))
					.put("style", row.getProperty("style")).put("text_name", row.getProperty("text_name"))
					.put("type_art", typeArt).put("download_count", String.valueOf(downloadCount(link)))
					.put("size_mb", String.format("%.1f", zip(folder, link).length / 1048576.0))
					.put("like_photo", row.getProperty("like_photo", "0")).put("music", row.getProperty("music", ""))
					.put("new_or_hot", row.getProperty("new_or_hot", "new")));
		}
		return rows;
	}

	/** The table_logo rows: the PNGs of logo/, locked (lock_ads "1") when logo/lock_ads.properties names them. */
	JSONArray logos() throws Exception {
		File folder = new File(data, "logo");
		Properties lock = new Properties();
		File locks = new File(folder, "lock_ads.properties");
		if (locks.isFile()) {
			try (InputStream in = new FileInputStream(locks)) {
				lock.load(in);
			}
		}
		JSONArray rows = new JSONArray();
		for (File logo : list(folder)) {
			if (!logo.getName().endsWith(".png")) continue;
			rows.put(new JSONObject().put("id", String.valueOf(rows.length() + 1)).put("link", logo.getName())
					.put("lock_ads", lock.getProperty(logo.getName(), "0")));
		}
		return rows;
	}

	void file(HttpExchange exchange, String name) throws IOException {
		String[] parts = name.split("/", 2);
		File templates = new File(data, "templates");
		byte[] body = null;
		if (parts.length == 2 && !parts[1].contains("..")) {
			String base = parts[1].replaceFirst("\\.[a-z0-9]+$", "");
			File folder = new File(templates, base);
			if (parts[0].equals("icon")) body = read(new File(folder, "icon.png"));
			else if (parts[0].equals("data") && folder.isDirectory()) body = zip(folder, base);
			else if (parts[0].equals("example") && parts[1].endsWith(".mp4")) body = read(new File(folder, "video.mp4"));
			else if (parts[0].equals("example")) body = zipOne(new File(folder, "video.mp4"), base + "_example.mp4");
			else if (parts[0].equals("ads") || parts[0].equals("logo")) body = read(new File(new File(data, parts[0]), parts[1]));
		}
		if (body == null) send(exchange, 404, "text/plain", new byte[0]);
		else send(exchange, 200, "application/octet-stream", body);
	}

	/** A template's folder as a zip whose top folder is its name, directory entries included. */
	static byte[] zip(File folder, String top) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			add(zip, folder, top + "/");
		}
		return bytes.toByteArray();
	}

	static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
		zip.putNextEntry(new ZipEntry(prefix));
		zip.closeEntry();
		for (File file : list(folder)) {
			if (file.isDirectory()) {
				add(zip, file, prefix + file.getName() + "/");
			} else if (!file.getName().startsWith("row.")) {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}

	static byte[] zipOne(File file, String name) throws IOException {
		byte[] content = read(file);
		if (content == null) return null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(content);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	static File[] list(File folder) {
		File[] files = folder.listFiles();
		if (files == null) return new File[0];
		Arrays.sort(files);
		return files;
	}

	static byte[] read(File file) throws IOException {
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod())) {
			query = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		}
		Map<String, String> params = new HashMap<>();
		if (query == null) return params;
		for (String pair : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2) params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
		}
		return params;
	}

	static void json(HttpExchange exchange, JSONObject body) throws IOException {
		send(exchange, 200, "application/json", body.toString().getBytes("UTF-8"));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		TemplateServer server = new TemplateServer(port, new File(args.length > 1 ? args[1] : "stubs/server-data"));
		System.out.println("template server on " + server.url());
	}
}
