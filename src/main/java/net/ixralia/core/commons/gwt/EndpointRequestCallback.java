package net.ixralia.core.commons.gwt;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;

import net.ixralia.core.api.AsyncHandler;

/**
 * Hands a reply of the API to its handler: a 2xx reply's JSON body (null when empty) goes through
 * handleResponse to success; any other status, or a transport error, goes to failure with the
 * server's message.
 */
public abstract class EndpointRequestCallback<T> implements RequestCallback {

	private final AsyncHandler<T> handler;

	public EndpointRequestCallback(AsyncHandler<T> handler) {
		this.handler = handler;
	}

	protected abstract T handleResponse(JSONValue value);

	@Override
	public void onResponseReceived(Request request, Response response) {
		String text = response.getText();
		onReply(response.getStatusCode(), text == null || text.isEmpty() ? null : JSONParser.parseStrict(text));
	}

	@Override
	public void onError(Request request, Throwable exception) {
		handler.failure(exception);
	}

	/**
	 * The failure's message is the body's "message", else the status.
	 */
	public void onReply(int statusCode, JSONValue body) {
		if (statusCode >= 200 && statusCode < 300) {
			handler.success(handleResponse(body));
			return;
		}
		JSONObject error = body == null ? null : body.isObject();
		String message = error == null ? null : GwtSerDerUtils.STRING.deserialize(error.get("message"));
		handler.failure(new Exception(message != null ? message : "HTTP status " + statusCode));
	}
}
