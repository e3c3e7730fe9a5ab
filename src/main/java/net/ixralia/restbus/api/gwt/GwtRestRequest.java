/*
 * Holds the method, path, query params and optional JavaScript body of one API call. Requests are
 * built only through create, which also sets the session header. RestBusImpl reads the
 * package-private fields when it turns the request into a bus message.
 */
package net.ixralia.restbus.api.gwt;

import java.util.HashMap;
import java.util.Map;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * One request of the API, as the rest bus sends it. The session id goes in X-BM-ApiKey.
 */
public class GwtRestRequest {

	final String method;
	final String path;
	final Map<String, String> params;
	final Map<String, String> headers = new HashMap<>();
	/**
	 * May be null; RestBusImpl then leaves "body" out of the message.
	 */
	final JavaScriptObject body;

	private GwtRestRequest(String method, String path, Map<String, String> params, JavaScriptObject body) {
		this.method = method;
		this.path = path;
		this.params = params;
		this.body = body;
	}

	public static GwtRestRequest create(String sessionId, String method, String path, Map<String, String> params,
			JavaScriptObject body) {
		GwtRestRequest request = new GwtRestRequest(method, path, params, body);
		// headers stays mutable, so callers can add more headers through getHeaders after create.
		request.headers.put("X-BM-ApiKey", sessionId);
		return request;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
