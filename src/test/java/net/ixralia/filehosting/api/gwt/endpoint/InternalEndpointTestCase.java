/*
 * Narrows the base test case's client and promise to the internal interfaces and adds one
 * asynchronous test that follows a share from a stored file to its uid and back. Each call runs
 * inside the callback of the one before, so the steps keep their order; the base case's failing
 * promise comes from asking getComplete for the uid "missing".
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import java.util.concurrent.CompletableFuture;

import net.ixralia.core.api.Stream;
import net.ixralia.filehosting.api.IInternalBMFileSystemAsync;
import net.ixralia.filehosting.api.IInternalBMFileSystemPromise;

/**
 * The jobs of the internal clients: those of every client, and the shares by uid.
 */
public abstract class InternalEndpointTestCase extends EndpointTestCase {

	@Override
	protected abstract IInternalBMFileSystemAsync client();

	@Override
	protected abstract IInternalBMFileSystemPromise promise();

	@Override
	protected CompletableFuture<?> failingPromise() {
		return promise().getComplete("missing");
	}

	public void testSharesByUid() {
		// Gives the nested calls up to 20 seconds; finishTest at the end of the chain ends the
		// wait.
		delayTestFinish(20000);
		String path = folder() + "/uid/a.txt";
		client().store(path, Stream.create(HELLO), then(stored -> client().share(path, 1, null,
				then(link -> client().getShareUidsByPath(path, then(uids -> {
					assertEquals(1, uids.size());
					// The uid must be the last path segment of the share's URL, which ties the
					// link to the uid found by path.
					assertTrue(link.url.endsWith("/" + uids.get(0)));
					client().getComplete(uids.get(0), then(item -> {
						assertEquals(path, item.path);
						client().getSharedFile(uids.get(0), then(stream -> {
							assertEquals(HELLO, stream.getData());
							client().getSharedFile(uids.get(0), fails("download limit", this::finishTest));
						}));
					}));
				}))))));
	}
}
