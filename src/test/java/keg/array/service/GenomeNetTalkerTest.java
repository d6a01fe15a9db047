/*
 * Runs a local HttpServer as the HTTP proxy. It checks that getBget returns the text inside the
 * page's pre block, and that isKeggsEntry is false for an ID whose page has no pre block.
 */
package keg.array.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import keg.array.util.ProxyManager;

public class GenomeNetTalkerTest {

	@Test
	public void bgetDataWithoutLeadingCommentIsReadAndAnIdWithoutDataIsNoEntry() throws Exception {
		// DBGET reached through the proxy setting: a pre block for ex0000001, none for any other id.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path is handled here; the request URI decides the page, a pre block for ex0000001
		// and a paragraph for any other ID.
		server.createContext("/", ex -> {
			byte[] page = ("<html><body>\n" + (ex.getRequestURI().toString().contains("ex0000001")
					? "<pre>\nENTRY       ex0000001\n</pre>" : "<p>No such data.</p>") + "\n</body></html>\n").getBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		server.start();
		try {
			// The server was bound to port 0, so the port it got is read back for the proxy
			// address.
			ProxyManager.setProxy("http://127.0.0.1:" + server.getAddress().getPort(), "");
			// The result starts at the newline after <pre> and stops before </pre>.
			assertEquals("\nENTRY       ex0000001", GenomeNetTalker.getBget("ex:ex0000001"));
			assertFalse(new GenomeNetTalker().isKeggsEntry("ex:ex9999999"));
		} finally {
			server.stop(0);
		}
	}
}
