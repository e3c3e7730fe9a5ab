/*
 * Asynchronous client proxy for the file hosting REST API. Each method builds a URI from rootUri,
 * then baseUri, then a suffix for that operation. It packs the path or query arguments and any
 * JSON body into a GwtRestRequest tagged with the session id, and hands it to the shared
 * RestBusImpl instance. Replies return through an AsyncHandlerAdapter subclass whose
 * handleResponse turns the JSON reply into the typed result with the matching serializer, or
 * yields null for Void operations. The three string fields are the only state, and each call reads
 * them afresh, so withRoot affects every request built after it.
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsonUtils;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.Stream;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.Configuration;
import net.ixralia.filehosting.api.FileHostingInfo;
import net.ixralia.filehosting.api.FileHostingItem;
import net.ixralia.filehosting.api.FileHostingPublicLink;
import net.ixralia.filehosting.api.IInternalBMFileSystemAsync;
import net.ixralia.filehosting.api.IInternalBMFileSystemPromise;
import net.ixralia.filehosting.api.gwt.serder.ConfigurationGwtSerDer;
import net.ixralia.filehosting.api.gwt.serder.FileHostingInfoGwtSerDer;
import net.ixralia.filehosting.api.gwt.serder.FileHostingItemGwtSerDer;
import net.ixralia.filehosting.api.gwt.serder.FileHostingPublicLinkGwtSerDer;
import net.ixralia.restbus.api.gwt.AsyncHandlerAdapter;
import net.ixralia.restbus.api.gwt.GwtRestRequest;
import net.ixralia.restbus.api.gwt.RestBusImpl;

public class InternalBMFileSystemSockJsEndpoint implements IInternalBMFileSystemAsync {

	/**
	 * Prefix placed before baseUri in every request URI. It is read at each call rather than
	 * cached, so changing it later redirects later calls.
	 */
	private String rootUri = "/api";
	private String baseUri;
	/**
	 * Passed as-is to every GwtRestRequest.create call, so a null given to the constructor reaches
	 * each request unchanged.
	 */
	private String sessionId;

	/**
	 * Sets baseUri to /bmfilehosting no matter what is passed; only sessionId comes from the
	 * caller.
	 */
	public InternalBMFileSystemSockJsEndpoint(String sessionId, String... instance) {
		this.sessionId = sessionId;
		this.baseUri = "/bmfilehosting";
	}

	/**
	 * Fluent setter that returns this for chaining: new
	 * InternalBMFileSystemSockJsEndpoint(sid).withRoot("/x") makes delete("f") target
	 * /x/bmfilehosting/f.
	 */
	public InternalBMFileSystemSockJsEndpoint withRoot(String root) {
		this.rootUri = root;
		return this;
	}

	@Override
	public void delete(String path, AsyncHandler<Void> callback) {
		// replace runs on the template literal alone before concatenation, because a method call
		// binds tighter than +. Writing path + "" turns a null path into the text null.
		// encodePathSegment escapes slashes, so the path a/b becomes the single segment
		// /bmfilehosting/a%2Fb.
		String uri = baseUri + "/{path}".replace("{path}", URL.encodePathSegment(path + ""));
		HashMap<String, String> arguments = new HashMap<>();
		// DELETE with no query arguments and no body; with the default root the full target is
		// /api/bmfilehosting/<encoded path>.
		GwtRestRequest request = GwtRestRequest.create(sessionId, "DELETE", rootUri + uri, arguments, null);
		// No Accept header is set and the reply body is not read: handleResponse yields null for
		// the Void callback.
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<Void>(callback) {

			@Override
			protected Void handleResponse(JSONValue response) {

				return null;
			}
		});
	}

	@Override
	public void exists(String path, AsyncHandler<Boolean> callback) {
		String uri = baseUri + "/{path}/_exists".replace("{path}", URL.encodePathSegment(path + ""));
		HashMap<String, String> arguments = new HashMap<>();
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<Boolean>(callback) {

			@Override
			protected Boolean handleResponse(JSONValue response) {

				// The reply is requested as JSON and decoded by the shared BOOLEAN serializer.
				return GwtSerDerUtils.BOOLEAN.deserialize(response);
			}
		});
	}

	@Override
	public void find(String query, AsyncHandler<List<FileHostingItem>> callback) {
		String uri = baseUri + "/_find";
		Map<String, String> arguments = new HashMap<>();
		// The query travels as a query-string argument rather than in the path; a null query is
		// sent as the text null.
		arguments.put("query", URL.encodeQueryString(query + ""));
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<List<FileHostingItem>>(callback) {

			@Override
			protected List<FileHostingItem> handleResponse(JSONValue response) {

				// A new list serializer wrapping a new item serializer is built per reply to
				// decode the JSON into FileHostingItem values.
				return new GwtSerDerUtils.ListSerDer<FileHostingItem>(new FileHostingItemGwtSerDer())
						.deserialize(response);
			}
		});
	}

	@Override
	public void get(String path, AsyncHandler<Stream> callback) {
		// Same path-segment encoding as delete, with the _content suffix; the reply goes through
		// the STREAM serializer rather than an item serializer.
		String uri = baseUri + "/{path}/_content".replace("{path}", URL.encodePathSegment(path + ""));
		HashMap<String, String> arguments = new HashMap<>();
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<Stream>(callback) {

			@Override
			protected Stream handleResponse(JSONValue response) {

				return GwtSerDerUtils.STREAM.deserialize(response);
			}
		});
	}

	@Override
	public void getComplete(String uid, AsyncHandler<FileHostingItem> callback) {
		// Keyed by uid instead of a path, but encoded the same way as a single segment before the
		// _complete suffix.
		String uri = baseUri + "/{uid}/_complete".replace("{uid}", URL.encodePathSegment(uid + ""));
		HashMap<String, String> arguments = new HashMap<>();
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<FileHostingItem>(callback) {

			@Override
			protected FileHostingItem handleResponse(JSONValue response) {

				return new FileHostingItemGwtSerDer().deserialize(response);
			}
		});
	}

	@Override
	public void getConfiguration(AsyncHandler<Configuration> callback) {
		String uri = baseUri + "/_config";
		HashMap<String, String> arguments = new HashMap<>();
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<Configuration>(callback) {

			@Override
			protected Configuration handleResponse(JSONValue response) {

				return new ConfigurationGwtSerDer().deserialize(response);
			}
		});
	}

	@Override
	public void getShareUidsByPath(String path, AsyncHandler<List<String>> callback) {
		// The path is neither in the URI nor in the query string; it is sent as the JSON body of
		// this GET.
		String uri = baseUri + "/_shares";
		HashMap<String, String> arguments = new HashMap<>();
		JavaScriptObject encodedBodyJS = null;
		// STRING.serialize gives a JSON string value whose text, for example "docs" with its
		// quotes, safeEval re-parses into a JS value for the body; if the serializer returns null
		// the body stays null.
		JSONValue encodedBody = GwtSerDerUtils.STRING.serialize(path);
		if (encodedBody != null) {
			encodedBodyJS = JsonUtils.safeEval(encodedBody.toString());
		}
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, encodedBodyJS);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<List<String>>(callback) {

			@Override
			protected List<String> handleResponse(JSONValue response) {

				return new GwtSerDerUtils.ListSerDer<String>(GwtSerDerUtils.STRING)
						.deserialize(response);
			}
		});
	}

	@Override
	public void getSharedFile(String token, AsyncHandler<Stream> callback) {
		// The token is encoded as one path segment before the _public suffix, and the reply is
		// decoded as a Stream like in get.
		String uri = baseUri + "/{token}/_public".replace("{token}", URL.encodePathSegment(token + ""));
		HashMap<String, String> arguments = new HashMap<>();
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<Stream>(callback) {

			@Override
			protected Stream handleResponse(JSONValue response) {

				return GwtSerDerUtils.STREAM.deserialize(response);
			}
		});
	}

	@Override
	public void info(AsyncHandler<FileHostingInfo> callback) {
		String uri = baseUri + "/_info";
		HashMap<String, String> arguments = new HashMap<>();
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<FileHostingInfo>(callback) {

			@Override
			protected FileHostingInfo handleResponse(JSONValue response) {

				return new FileHostingInfoGwtSerDer().deserialize(response);
			}
		});
	}

	@Override
	public void list(String path, AsyncHandler<List<FileHostingItem>> callback) {
		String uri = baseUri + "/_list";
		Map<String, String> arguments = new HashMap<>();
		// Unlike delete and get, list sends the path as a query argument, so slashes need no
		// segment escaping here.
		arguments.put("path", URL.encodeQueryString(path + ""));
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<List<FileHostingItem>>(callback) {

			@Override
			protected List<FileHostingItem> handleResponse(JSONValue response) {

				return new GwtSerDerUtils.ListSerDer<FileHostingItem>(new FileHostingItemGwtSerDer())
						.deserialize(response);
			}
		});
	}

	@Override
	public void share(String path, Integer downloadLimit, String expirationDate, AsyncHandler<FileHostingPublicLink> callback) {
		String uri = baseUri + "/_share";
		Map<String, String> arguments = new HashMap<>();
		arguments.put("path", URL.encodeQueryString(path + ""));
		// downloadLimit and expirationDate are turned into strings before encoding: 10 gives
		// downloadLimit=10, while null gives the text null. The request uses GET and returns a
		// public link.
		arguments.put("downloadLimit", URL.encodeQueryString(downloadLimit + ""));
		arguments.put("expirationDate", URL.encodeQueryString(expirationDate + ""));
		GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri, arguments, null);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<FileHostingPublicLink>(callback) {

			@Override
			protected FileHostingPublicLink handleResponse(JSONValue response) {

				return new FileHostingPublicLinkGwtSerDer().deserialize(response);
			}
		});
	}

	@Override
	public void store(String path, Stream stream, AsyncHandler<Void> callback) {
		String uri = baseUri + "/{path}".replace("{path}", URL.encodePathSegment(path + ""));
		HashMap<String, String> arguments = new HashMap<>();
		JavaScriptObject encodedBodyJS = null;
		// The serialized stream's JSON object is taken through isObject and passed as the PUT
		// body; a null serialization leaves the body null.
		JSONValue encodedBody = GwtSerDerUtils.STREAM.serialize(stream);
		if (encodedBody != null) {
			encodedBodyJS = encodedBody.isObject().getJavaScriptObject();
		}
		// PUT to the same path URI that delete uses, with no Accept header; the reply body is
		// ignored.
		GwtRestRequest request = GwtRestRequest.create(sessionId, "PUT", rootUri + uri, arguments, encodedBodyJS);
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<Void>(callback) {

			@Override
			protected Void handleResponse(JSONValue response) {

				return null;
			}
		});
	}

	@Override
	public void storeAndShare(String path, Integer downloadLimit, String expirationDate, Stream stream,
			AsyncHandler<FileHostingPublicLink> callback) {
		// Combines store and share: path and link limits go in the query string exactly as in
		// share, and the stream goes in the PUT body as in store.
		String uri = baseUri + "/_store_share";
		Map<String, String> arguments = new HashMap<>();
		arguments.put("path", URL.encodeQueryString(path + ""));
		arguments.put("downloadLimit", URL.encodeQueryString(downloadLimit + ""));
		arguments.put("expirationDate", URL.encodeQueryString(expirationDate + ""));
		JavaScriptObject encodedBodyJS = null;
		JSONValue encodedBody = GwtSerDerUtils.STREAM.serialize(stream);
		if (encodedBody != null) {
			encodedBodyJS = encodedBody.isObject().getJavaScriptObject();
		}
		GwtRestRequest request = GwtRestRequest.create(sessionId, "PUT", rootUri + uri, arguments, encodedBodyJS);
		request.getHeaders().put("Accept", "application/json");
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<FileHostingPublicLink>(callback) {

			@Override
			protected FileHostingPublicLink handleResponse(JSONValue response) {

				return new FileHostingPublicLinkGwtSerDer().deserialize(response);
			}
		});
	}

	@Override
	public void unShare(String token, AsyncHandler<Void> callback) {
		// DELETE on the token segment; this suffix is unshare with no leading underscore, unlike
		// the other operation suffixes.
		String uri = baseUri + "/{token}/unshare".replace("{token}", URL.encodePathSegment(token + ""));
		HashMap<String, String> arguments = new HashMap<>();
		GwtRestRequest request = GwtRestRequest.create(sessionId, "DELETE", rootUri + uri, arguments, null);
		RestBusImpl.get().sendMessage(request, new AsyncHandlerAdapter<Void>(callback) {

			@Override
			protected Void handleResponse(JSONValue response) {

				return null;
			}
		});
	}

	/**
	 * Returns a promise-style view built from this endpoint instance, so it is constructed with
	 * this object's session and root.
	 */
	public IInternalBMFileSystemPromise promiseApi() {
		return new InternalBMFileSystemEndpointPromise(this);
	}

}
