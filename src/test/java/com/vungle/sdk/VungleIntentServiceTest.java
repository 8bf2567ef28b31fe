/*
 * Drives VungleIntentService synchronously through Robolectric and checks what it does by counting
 * log lines under the SDK tag and by recording the requests a local HTTP server receives. Known
 * actions must log nothing, unrecognised intents must log one "Unknown intent" line each, and
 * httpGet must send a real GET for the intent's data URI.
 */
package com.vungle.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VungleIntentServiceTest {

	private static void start(Intent intent) {
		// handleIntent calls onHandleIntent on the test thread, so any request or log line is
		// finished before start returns.
		Robolectric.buildIntentService(VungleIntentService.class, intent).create().handleIntent();
	}

	private static int logged() {
		return ShadowLog.getLogsForTag(SdkConstants.LOG_TAG).size();
	}

	@Test
	public void handsKnownActionsOnAndLogsUnknownOnes() {
		for(String action : new String[] {"sessionStart", "sessionEnd", "requestAd", "reportAd", "unfilled", "httpGet"}) {
			start(new Intent(action));
		}
		// A null intent is expected to be ignored without logging; this includes httpGet above,
		// which carries no data URI.
		Robolectric.buildIntentService(VungleIntentService.class).create().get().onHandleIntent(null);
		assertEquals(0, logged());
		start(new Intent("bogus"));
		// Matching is expected to be case-sensitive, so this counts as unknown, as does the
		// action-less intent below.
		start(new Intent("HTTPGET"));
		start(new Intent());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(SdkConstants.LOG_TAG);
		assertEquals(3, logs.size());
		for(ShadowLog.LogItem item : logs) {
			assertEquals(true, item.msg.startsWith("Unknown intent Intent {"));
		}
	}

	@Test
	public void httpGetRequestsTheDataUri() throws Exception {
		// The server handler runs on the server's own threads, so the list must tolerate writes
		// from them while this thread reads it.
		List<String> requests = new CopyOnWriteArrayList<String>();
		// Port 0 lets the OS pick a free port, which is read back when building base.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// A length of -1 means the response has no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		start(new Intent("httpGet", Uri.parse(base + "/a")));
		start(new Intent("httpGet", Uri.parse(base + "/b/c?x=1&y=2")));
		// Stopping the server first makes the next connection be refused.
		server.stop(0);
		assertEquals(List.of("GET /a", "GET /b/c?x=1&y=2"), requests);
		start(new Intent("httpGet", Uri.parse(base + "/refused")));
		// Two successful GETs log one status line each, and the refused one logs one failure line:
		// 2 + 1 = 3.
		assertEquals(3, logged());
	}
}
