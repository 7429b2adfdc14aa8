/*
 * Every test class calls start in its @Before. It registers MediaStoreProvider again for the fresh
 * application and points Splashscreen's static URLs at a loopback HTTP server that all tests in
 * the JVM share.
 */
package com.video.converterandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import mediastore.MediaStoreProvider;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the host gives the app in the tests: the MediaStore stand-in, the catalog stand-in served
 * from stubs/catalog on loopback, and a main looper that runs until a condition holds.
 */
final class Harness {
	static String catalog;

	static void start() throws IOException {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// catalog is static, so the server starts once per JVM and later tests reuse its address;
		// port 0 lets the system pick a free port.
		if (catalog == null) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					// The request path maps onto a file under stubs/catalog relative to the
					// working directory, e.g. /image/a.png reads stubs/catalog/image/a.png.
					byte[] body = Files.readAllBytes(new File("stubs/catalog" + exchange.getRequestURI().getPath()).toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
					exchange.close();
				}
			});
			server.start();
			catalog = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		// Only a test that waits for the products list asks for it, so that no answer reaches a later
		// test's screen.
		Splashscreen.productsUrl = catalog + "/no-products";
		Splashscreen.imageBaseUrl = catalog + "/image/";
	}

	/**
	 * Up to 200 rounds of 50 ms, about 10 s in all. Each round runs pending main-looper work
	 * before checking, so results posted from background threads arrive before the condition is
	 * tested.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Writes a video file and its MediaStore row, as a device's media scanner would. */
	static File addVideo(File dir, String name, int durationMs) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), new byte[16]);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATA, file.getPath());
		values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		// No _ID is given here; the listings that order by _ID descending show later-added videos
		// first, as the tests expect.
		values.put(MediaStore.Video.Media.DURATION, durationMs);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		return file;
	}
}
