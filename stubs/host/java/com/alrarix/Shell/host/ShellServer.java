package com.alrarix.Shell.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Shell's ad server, on 127.0.0.1 at a free port: /api/ads answers the ads in
 * the list as JSON, /api/statistics records each query (a show, click or install report) in
 * statistics, /pics/<name> serves the file name from picDir. Starting it sets the system property
 * shell.server to its base, so the Shell's "http://stats.example" reaches it.
 */
public final class ShellServer {
	/** Ads as {type, url, fileName}. */
	public final List<String[]> ads = new CopyOnWriteArrayList<>();
	/** Raw queries of /api/statistics, in order: the reports it received. */
	public final List<String> statistics = new CopyOnWriteArrayList<>();
	public final String base;
	private final HttpServer server;

	public ShellServer(final File picDir) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/api/ads", ex -> reply(ex, 200, adsJson().getBytes(StandardCharsets.UTF_8)));
		server.createContext("/api/statistics", ex -> {
			statistics.add(ex.getRequestURI().getRawQuery());
			reply(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/pics/", ex -> {
			File file = new File(picDir, new File(ex.getRequestURI().getPath()).getName());
			if (file.isFile())
				reply(ex, 200, Files.readAllBytes(file.toPath()));
			else
				reply(ex, 404, new byte[0]);
		});
		server.start();
		System.setProperty("shell.server", base);
	}

	/** Adds an ad for the app packageName whose picture is fileName in picDir; its url names the package as its id. */
	public void addAd(String type, String fileName, String packageName) {
		ads.add(new String[] {type, base + "/pics/" + fileName + "?id=" + packageName, fileName});
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("shell.server");
	}

	private String adsJson() {
		StringBuilder json = new StringBuilder("[");
		for (String[] ad : ads)
			json.append(json.length() > 1 ? "," : "").append(String.format("{\"type\":\"%s\",\"url\":\"%s\",\"fileName\":\"%s\"}", (Object[]) ad));
		return json.append(']').toString();
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
