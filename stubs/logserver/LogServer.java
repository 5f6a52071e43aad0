// Stand-in for the game's log server (not part of this project): it listens on a loopback port and
// prints the deviceData, tag and message of each form that PostToNode posts.
// Run it with: java stubs/logserver/LogServer.java [port]   (31000 unless given)
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogServer
{
	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 31000, System.out);
		System.out.println("log server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(int _port, PrintStream _out) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", _port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new LinkedHashMap<>();
			try (InputStream body = exchange.getRequestBody())
			{
				for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&"))
				{
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
			}
			synchronized (_out)
			{
				_out.println("[" + form.get("deviceData") + "] " + form.get("tag") + ": " + form.get("message"));
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}
}
