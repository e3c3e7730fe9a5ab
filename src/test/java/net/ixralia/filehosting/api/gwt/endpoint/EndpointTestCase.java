/*
 * Defines scenario tests that any endpoint of the API must pass; a subclass supplies the callback
 * client, the promise client and a folder name. Every test is asynchronous. It calls
 * delayTestFinish, chains each next call inside the previous one's handler through then or fails,
 * and passes only when the innermost step calls finishTest. A broken or unanswered step therefore
 * shows as an assertion failure or as a timeout after 20 seconds.
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.junit.client.GWTTestCase;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.Stream;
import net.ixralia.filehosting.api.FileHostingInfo;
import net.ixralia.filehosting.api.FileHostingItem;
import net.ixralia.filehosting.api.FileType;
import net.ixralia.filehosting.api.IFileHostingAsync;
import net.ixralia.filehosting.api.IFileHostingPromise;

/**
 * The jobs that every client of the API offers, run against the stub. Each client works in a
 * folder of its own.
 */
public abstract class EndpointTestCase extends GWTTestCase {

	/**
	 * Port 18090 is the one FileHostingTestSuite starts the stub on.
	 */
	static final String ROOT = "http://localhost:18090/api";
	/**
	 * Base64 body of every test file; the tests expect it to be served back as "Hello, world" and
	 * listed as 12 bytes.
	 */
	static final String HELLO = "SGVsbG8sIHdvcmxk";

	protected abstract IFileHostingAsync client();

	protected abstract IFileHostingPromise promise();

	protected abstract String folder();

	@Override
	public String getModuleName() {
		return "net.ixralia.FileHostingApi";
	}

	/**
	 * Builds a handler whose failure fails the test with the server's message, so the chain
	 * continues only on success.
	 */
	protected <T> AsyncHandler<T> then(Consumer<T> next) {
		return new AsyncHandler<T>() {
			@Override
			public void success(T value) {
				next.accept(value);
			}

			@Override
			public void failure(Throwable e) {
				fail("failed: " + e.getMessage());
			}
		};
	}

	/**
	 * The reverse of then: success fails the test, and a failure continues with next only if its
	 * message contains the expected text, e.g. "No file at".
	 */
	protected <T> AsyncHandler<T> fails(String message, Runnable next) {
		return new AsyncHandler<T>() {
			@Override
			public void success(T value) {
				fail("expected a failure: " + message);
			}

			@Override
			public void failure(Throwable e) {
				assertTrue(e.getMessage(), e.getMessage().contains(message));
				next.run();
			}
		};
	}

	/**
	 * Uses a plain GET outside the API client, so a share link is checked as a browser would load
	 * it. Any HTTP status, 404 included, reaches next; only a transport error or a throwing send
	 * fails the test.
	 */
	protected void fetch(String url, Consumer<Response> next) {
		try {
			new RequestBuilder(RequestBuilder.GET, url).sendRequest(null, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					next.accept(response);
				}

				@Override
				public void onError(Request request, Throwable exception) {
					fail(exception.getMessage());
				}
			});
		} catch (RequestException e) {
			fail(e.getMessage());
		}
	}

	public void testInfoAndConfiguration() {
		delayTestFinish(20000);
		client().info(then(info -> {
			assertTrue(info.present && info.browsable);
			assertEquals(FileHostingInfo.Type.INTERNAL, info.type);
			assertNotNull(info.info);
			client().getConfiguration(then(configuration -> {
				// The stub is expected to allow 1024 * 1024 = 1048576 bytes and to keep shares for
				// 30 days by default.
				assertEquals(1024 * 1024, configuration.maxFilesize);
				assertEquals(30, configuration.retentionTime);
				finishTest();
			}));
		}));
	}

	public void testStoreAndGet() {
		delayTestFinish(20000);
		String path = folder() + "/store/hello.txt";
		StringBuilder tooLarge = new StringBuilder();
		// The loop runs 349526 times (1024 * 1024 / 3 = 349525, inclusive bound), giving 1398104
		// base64 characters. At 3 bytes per 4 characters that is 1048578 bytes, just past the
		// 1048576-byte maxFilesize.
		for (int i = 0; i <= 1024 * 1024 / 3; i++) {
			tooLarge.append("AAAA");
		}
		client().store(path, Stream.create(HELLO), then(stored -> client().get(path, then(stream -> {
			assertEquals(HELLO, stream.getData());
			// After a good read, reading a missing file must fail with "No file at", and then the
			// oversize store must fail with "past maxFilesize".
			client().get(folder() + "/store/missing.txt", fails("No file at", () -> client().store(folder() + "/big",
					Stream.create(tooLarge.toString()), fails("past maxFilesize", this::finishTest))));
		}))));
	}

	public void testListFindAndExists() {
		delayTestFinish(20000);
		String dir = folder() + "/list";
		String name = "findme-" + folder() + ".txt";
		client().store(dir + "/sub/a.txt", Stream.create(HELLO), then(a -> client().store(dir + "/" + name,
				Stream.create(HELLO), then(b -> client().list(dir, then(items -> {
					// The listing must hold just the stored file and the folder implied by
					// sub/a.txt, file first, with the folder's size 0.
					assertEquals(2, items.size());
					assertItem(items.get(0), dir + "/" + name, FileType.FILE, 12);
					assertItem(items.get(1), dir + "/sub", FileType.DIRECTORY, 0);
					// The text file's first metadata entry is expected to carry "text/plain".
					assertEquals("text/plain", items.get(0).metadata.get(0).value);
					// The query is upper-case while the stored name is lower-case, so the search
					// is expected to ignore case.
					client().find("FINDME-" + folder(), then(found -> {
						assertEquals(1, found.size());
						assertItem(found.get(0), dir + "/" + name, FileType.FILE, 12);
						// exists must answer true for a folder as well as for a file, and false
						// for a path never stored.
						client().exists(dir + "/sub", then(present -> client().exists(dir + "/absent", then(absent -> {
							assertTrue(present);
							assertFalse(absent);
							finishTest();
						}))));
					}));
				}))))));
	}

	/**
	 * The expected name is the part after the last slash, e.g. "d/list/sub" gives "sub".
	 */
	private static void assertItem(FileHostingItem item, String path, FileType type, long size) {
		assertEquals(path, item.path);
		assertEquals(path.substring(path.lastIndexOf('/') + 1), item.name);
		assertEquals(type, item.type);
		assertEquals(size, item.size);
	}

	public void testShareAndUnShare() {
		delayTestFinish(20000);
		String path = folder() + "/share/a.txt";
		// Taken before the store, so the expiration check below cannot pass just because the store
		// or share was slow.
		long now = System.currentTimeMillis();
		client().store(path, Stream.create(HELLO), then(stored -> client().share(path, null, null, then(link -> {
			// 29 * 86400000 ms is 29 days; a default share under the 30-day retention must expire
			// after that, which leaves one day of margin.
			assertTrue(link.expirationDate > now + 29 * 86400000L);
			fetch(link.url, shared -> {
				assertEquals("Hello, world", shared.getText());
				// With an explicit date, the expiration must equal the exact millisecond value
				// that the test fixes for "2099-12-31".
				client().storeAndShare(folder() + "/share/b.txt", 3, "2099-12-31", Stream.create(HELLO), then(other -> {
					assertEquals(4102444800000L, other.expirationDate);
					// unShare is given the link's url rather than a uid, and afterwards fetching
					// that url must answer 404.
					client().unShare(other.url, then(unshared -> fetch(other.url, gone -> {
						assertEquals(404, gone.getStatusCode());
						finishTest();
					})));
				}));
			});
		}))));
	}

	public void testDelete() {
		delayTestFinish(20000);
		String path = folder() + "/delete/a.txt";
		client().store(path, Stream.create(HELLO), then(stored -> client().delete(path,
				then(deleted -> client().exists(path, then(exists -> {
					assertFalse(exists);
					// Deleting the same path a second time must fail with "No file at".
					client().delete(path, fails("No file at", this::finishTest));
				}))))));
	}

	/**
	 * Subclasses may override this to pick another call that must fail; by default it reads a
	 * missing file.
	 */
	protected CompletableFuture<?> failingPromise() {
		return promise().get(folder() + "/promise/missing.txt");
	}

	public void testPromiseApi() {
		delayTestFinish(20000);
		promise().info().whenComplete((info, error) -> {
			assertNull(error);
			assertTrue(info.present);
			// Started inside info's action, so both futures are checked in order before
			// finishTest.
			failingPromise().whenComplete((none, failure) -> {
				assertNull(none);
				// Only the "No " prefix is checked, so an overriding failingPromise may fail with
				// a different message.
				assertTrue(failure.getMessage().startsWith("No "));
				finishTest();
			});
		});
	}
}
