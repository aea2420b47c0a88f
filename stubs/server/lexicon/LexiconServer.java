// Stand-in for the lexicon web service (www.lexicon.example), which can't be had here: a small
// working replacement on the JDK's HTTP server. It looks words up in words.tsv beside it
// (lines: from language, to language, word, translation) and answers the two php addresses
// that Dictionary asks for. The app reaches it through -Dhttp.proxyHost and -Dhttp.proxyPort.
// Run from the project root: java stubs/server/lexicon/LexiconServer.java [port]
package lexicon;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LexiconServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("Lexicon service replacement on port " + port);
	}

	public static HttpServer start(int port) throws IOException {
		List<String[]> pairs = Files.readAllLines(Path.of("stubs/server/lexicon/words.tsv")).stream()
				.filter(line -> !line.isBlank()).map(line -> line.split("\t")).toList();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> answer(exchange, pairs));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, List<String[]> pairs) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String field : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = field.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		String word = query.getOrDefault("txtLang", "");
		String from = query.get("selectFrom");
		String to = query.get("selectTo");
		String path = exchange.getRequestURI().getPath();
		StringBuilder body = new StringBuilder();
		int status = 200;
		if (path.endsWith("/android-suggestions.php")) {
			Set<String> words = new LinkedHashSet<String>();
			for (String[] pair : pairs) {
				if (pair[0].equals(from) && pair[1].equals(to) && pair[2].startsWith(word)) {
					words.add(pair[2]);
				}
			}
			words.forEach(w -> body.append(w).append('\t'));
		} else if (path.endsWith("/android-request.php")) {
			StringBuilder translations = new StringBuilder();
			for (String[] pair : pairs) {
				if (pair[0].equals(from) && pair[1].equals(to) && pair[2].equalsIgnoreCase(word)) {
					translations.append("<li>").append(pair[3]).append("</li>");
				}
			}
			body.append("<html><body><h1>").append(word).append("</h1>");
			body.append(translations.length() > 0 ? "<p>" + from + " - " + to + "</p><ul>" + translations + "</ul>"
					: "<p>No translation found for this word from " + from + " to " + to + ".</p>");
			body.append("</body></html>");
		} else {
			status = 404;
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
