/*
 * A stand-in for a Semantic MediaWiki, not a wiki: it serves only what
 * SMWScrapper asks of one. It listens on port 80 of this machine (the scrapper
 * drops the URL's port) and serves
 *   GET  /index.php/Spezial:Anmelden                the login form (form userlogin)
 *   POST /index.php/Spezial:Anmelden                checks the user and password it was
 *                                                   started with and sets a session cookie
 *   GET  /index.php/Spezial:RDF_exportieren/<Page>  <pagesFolder>/<Page>.rdf, to a
 *                                                   logged-in session only
 *
 * Start it with: java stubs/SemanticMediaWiki.java <pagesFolder> <user> <password>
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SemanticMediaWiki {

	private static final String LOGIN = "/index.php/Spezial:Anmelden";
	private static final String RDF_EXPORT = "/index.php/Spezial:RDF_exportieren/";
	/**
	 * MediaWiki's own login form also carries a wpLoginToken field that the server checks on
	 * submit; this stub's form has no such field and accepts a post with just the name and
	 * password.
	 */
	private static final String LOGIN_FORM = "<html><body><form name=\"userlogin\" method=\"post\" action=\"" + LOGIN + "\">"
			+ "<input type=\"text\" name=\"wpName\"/><input type=\"password\" name=\"wpPassword\"/>"
			+ "<input type=\"submit\" name=\"wpLoginAttempt\" value=\"Anmelden\"/></form></body></html>";

	private static final Set<String> sessions = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		Path pages = Paths.get(args[0]);
		String user = args[1], password = args[2];

		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext(LOGIN, exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (!user.equals(form.get("wpName")) || !password.equals(form.get("wpPassword"))) {
					send(exchange, 403, "text/html", LOGIN_FORM.getBytes(StandardCharsets.UTF_8));
					return;
				}
				String session = UUID.randomUUID().toString();
				sessions.add(session);
				exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
				send(exchange, 200, "text/html", "<html><body>Logged in.</body></html>".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "text/html", LOGIN_FORM.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext(RDF_EXPORT, exchange -> {
			String page = exchange.getRequestURI().getPath().substring(RDF_EXPORT.length());
			Path file = pages.resolve(page + ".rdf").normalize();
			if (!loggedIn(exchange))
				send(exchange, 403, "text/plain", "Log in first.".getBytes(StandardCharsets.UTF_8));
			else if (page.contains("/") || !file.startsWith(pages) || !Files.isRegularFile(file))
				send(exchange, 404, "text/plain", ("No page " + page).getBytes(StandardCharsets.UTF_8));
			else
				send(exchange, 200, "application/rdf+xml", Files.readAllBytes(file));
		});
		server.start();
		System.out.println("Semantic MediaWiki stand-in listening on port 80, pages from " + pages);
	}

	private static boolean loggedIn(HttpExchange exchange) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String cookie : header.split(";"))
				if (cookie.trim().startsWith("session=") && sessions.contains(cookie.trim().substring("session=".length())))
					return true;
		return false;
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
