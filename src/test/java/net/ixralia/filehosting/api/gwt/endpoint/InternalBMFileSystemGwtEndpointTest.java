/*
 * Runs the inherited tests against an InternalBMFileSystemGwtEndpoint built from only a session id
 * and pointed at ROOT, in folder "i". promise returns the endpoint's promiseApi typed as
 * IInternalBMFileSystemPromise.
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import net.ixralia.filehosting.api.IInternalBMFileSystemAsync;
import net.ixralia.filehosting.api.IInternalBMFileSystemPromise;

public class InternalBMFileSystemGwtEndpointTest extends InternalEndpointTestCase {

	@Override
	protected IInternalBMFileSystemAsync client() {
		return endpoint();
	}

	@Override
	protected IInternalBMFileSystemPromise promise() {
		return endpoint().promiseApi();
	}

	private InternalBMFileSystemGwtEndpoint endpoint() {
		return new InternalBMFileSystemGwtEndpoint("test-session").withRoot(ROOT);
	}

	@Override
	protected String folder() {
		return "i";
	}
}
