/*
 * Gathers the endpoint, SockJS endpoint, serder and JS type test classes into one GWTTestSuite. It
 * wraps them in a TestSetup, so the stub server is started once before the first test and stopped
 * after the last.
 */
package net.ixralia;

import com.google.gwt.junit.tools.GWTTestSuite;

import junit.extensions.TestSetup;
import junit.framework.Test;
import net.ixralia.filehosting.api.gwt.endpoint.FileHostingGwtEndpointTest;
import net.ixralia.filehosting.api.gwt.endpoint.InternalBMFileSystemGwtEndpointTest;
import net.ixralia.filehosting.api.gwt.endpoint.InternalBMFileSystemSockJsEndpointTest;
import net.ixralia.filehosting.api.gwt.js.JsTypesTest;
import net.ixralia.filehosting.api.gwt.serder.SerDersTest;
import net.ixralia.stub.FileHostingStub;

/**
 * Every GWT test, compiled once, against the stub that runs in this JVM on port 18090.
 */
public class FileHostingTestSuite {

	public static Test suite() {
		GWTTestSuite suite = new GWTTestSuite("File hosting API, GWT client");
		suite.addTestSuite(FileHostingGwtEndpointTest.class);
		suite.addTestSuite(InternalBMFileSystemGwtEndpointTest.class);
		suite.addTestSuite(InternalBMFileSystemSockJsEndpointTest.class);
		suite.addTestSuite(SerDersTest.class);
		suite.addTestSuite(JsTypesTest.class);
		return new TestSetup(suite) {
			private FileHostingStub stub;

			@Override
			protected void setUp() {
				// The port must match ROOT in EndpointTestCase, which every endpoint test sends
				// its requests to.
				stub = FileHostingStub.start(18090, "target");
			}

			@Override
			protected void tearDown() {
				// Stops the stub started in setUp so the port is released once the suite is over.
				stub.stop();
			}
		};
	}
}
