/*
 * Runs the shared endpoint tests against a FileHostingGwtEndpoint pointed at the stub's ROOT, in
 * folder "d". Each call to client or promise builds a fresh endpoint, and promise uses that
 * endpoint's promiseApi.
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import net.ixralia.filehosting.api.IFileHostingAsync;
import net.ixralia.filehosting.api.IFileHostingPromise;

public class FileHostingGwtEndpointTest extends EndpointTestCase {

	@Override
	protected IFileHostingAsync client() {
		return endpoint();
	}

	@Override
	protected IFileHostingPromise promise() {
		return endpoint().promiseApi();
	}

	private FileHostingGwtEndpoint endpoint() {
		return new FileHostingGwtEndpoint("test-session", "example.org").withRoot(ROOT);
	}

	@Override
	protected String folder() {
		return "d";
	}
}
