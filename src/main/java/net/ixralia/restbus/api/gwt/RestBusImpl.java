package net.ixralia.restbus.api.gwt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.ScriptInjector;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.TextResource;

import net.ixralia.core.commons.gwt.GwtSerDerUtils;

/**
 * Sends each request as one JSON text message over SockJS to server + "/restbus", where the
 * server is the scheme and host that begin the request's path, else the page's own. The reply
 * with the same requestId goes to that request's adapter.
 */
public class RestBusImpl {

	interface SockJsBundle extends ClientBundle {
		@Source("META-INF/resources/webjars/sockjs-client/1.6.1/dist/sockjs.min.js")
		TextResource sockJs();
	}

	private static RestBusImpl instance;

	private final Map<String, Connection> connections = new HashMap<>();
	private final Map<String, AsyncHandlerAdapter<?>> pending = new HashMap<>();
	private int lastRequestId;

	public static RestBusImpl get() {
		if (instance == null) {
			SockJsBundle bundle = GWT.create(SockJsBundle.class);
			ScriptInjector.fromString(bundle.sockJs().getText()).setWindow(ScriptInjector.TOP_WINDOW).inject();
			instance = new RestBusImpl();
		}
		return instance;
	}

	public void sendMessage(GwtRestRequest request, AsyncHandlerAdapter<?> adapter) {
		String server = pageServer();
		String path = request.path;
		int scheme = path.indexOf("://");
		if (scheme > 0) {
			int start = path.indexOf('/', scheme + 3);
			server = path.substring(0, start);
			path = path.substring(start);
		}
		String requestId = String.valueOf(++lastRequestId);
		pending.put(requestId, adapter);
		String message = message(requestId, request.method, path, toJs(request.params), toJs(request.headers),
				request.body);
		Connection connection = connections.get(server);
		if (connection == null) {
			connection = new Connection();
			connections.put(server, connection);
			connection.socket = connect(server + "/restbus", connection);
		}
		connection.send(message);
	}

	private void onMessage(String text) {
		JSONObject reply = JSONParser.parseStrict(text).isObject();
		AsyncHandlerAdapter<?> adapter = pending.remove(GwtSerDerUtils.STRING.deserialize(reply.get("requestId")));
		if (adapter != null) {
			adapter.onReply(GwtSerDerUtils.INT.deserialize(reply.get("statusCode")), reply.get("body"));
		}
	}

	private static JavaScriptObject toJs(Map<String, String> map) {
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			obj.put(entry.getKey(), new JSONString(entry.getValue()));
		}
		return obj.getJavaScriptObject();
	}

	private static native String message(String requestId, String method, String path, JavaScriptObject params,
			JavaScriptObject headers, JavaScriptObject body) /*-{
    var message = {requestId: requestId, method: method, path: path, params: params, headers: headers};
    if (body != null) {
      message.body = body;
    }
    return JSON.stringify(message);
	}-*/;

	private static native String pageServer() /*-{
    return $wnd.location.protocol + "//" + $wnd.location.host;
	}-*/;

	private native JavaScriptObject connect(String url, Connection connection) /*-{
    var bus = this;
    var socket = new $wnd.SockJS(url);
    socket.onopen = $entry(function() {
      connection.@net.ixralia.restbus.api.gwt.RestBusImpl.Connection::onOpen()();
    });
    socket.onmessage = $entry(function(e) {
      bus.@net.ixralia.restbus.api.gwt.RestBusImpl::onMessage(Ljava/lang/String;)(e.data);
    });
    return socket;
	}-*/;

	private static native void send(JavaScriptObject socket, String message) /*-{
    socket.send(message);
	}-*/;

	/**
	 * Messages wait here until the connection is open.
	 */
	private static class Connection {
		private JavaScriptObject socket;
		private boolean open;
		private final List<String> waiting = new ArrayList<>();

		void send(String message) {
			if (open) {
				RestBusImpl.send(socket, message);
			} else {
				waiting.add(message);
			}
		}

		void onOpen() {
			open = true;
			for (String message : waiting) {
				RestBusImpl.send(socket, message);
			}
			waiting.clear();
		}
	}
}
