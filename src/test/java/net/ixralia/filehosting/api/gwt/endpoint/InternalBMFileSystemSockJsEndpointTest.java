/*
 * Runs the shared internal-client tests over the SockJS endpoint, opened for session
 * "test-session" under ROOT, with test files kept under folder "b".
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import net.ixralia.filehosting.api.IInternalBMFileSystemAsync;
import net.ixralia.filehosting.api.IInternalBMFileSystemPromise;

public class InternalBMFileSystemSockJsEndpointTest extends InternalEndpointTestCase {

	@Override
	protected IInternalBMFileSystemAsync client() {
		return endpoint();
	}

	@Override
	protected IInternalBMFileSystemPromise promise() {
		return endpoint().promiseApi();
	}

	/**
	 * Builds a new endpoint on each call, so client() and promise() never share an instance.
	 */
	private InternalBMFileSystemSockJsEndpoint endpoint() {
		return new InternalBMFileSystemSockJsEndpoint("test-session").withRoot(ROOT);
	}

	@Override
	protected String folder() {
		return "b";
	}
}
