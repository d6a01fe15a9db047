/*
 * Posts a KEGG DAS request through a local server set as the proxy, under the German default
 * locale, and checks the exact body.
 */
package keg.array.service;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.util.Locale;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import keg.array.util.ProxyManager;

public class KEGGDASTalkerTest {

	@Test
	public void scoresAreSentWithADotInAnyLocaleAndAReplyWithoutURLOpensNothing() throws Exception {
		// KEGG DAS reached through the proxy setting; it keeps the posted body and replies nothing.
		String[] body = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The body is kept for the assertion; a length of -1 sends the reply without content,
			// so it has no URL to open.
			body[0] = new String(ex.getRequestBody().readAllBytes());
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		// The German locale writes decimals with a comma, so 1234.5 would read 1234,500 if the
		// locale were used; the expected body has dots and three decimals.
		Locale.setDefault(Locale.GERMANY);
		try {
			ProxyManager.setProxy("http://127.0.0.1:" + server.getAddress().getPort(), "");
			KEGGDASTalker.getMap_keggdas("eco", new String[] { "b0001", "b0002" }, new String[] { "#FF0000", "#00FF00" },
					new float[] { 1234.5f, 0.25f });
			assertEquals("korg=eco&data=b0001 #FF0000 1234.500\nb0002 #00FF00 0.250\n", body[0]);
		} finally {
			server.stop(0);
		}
	}
}
