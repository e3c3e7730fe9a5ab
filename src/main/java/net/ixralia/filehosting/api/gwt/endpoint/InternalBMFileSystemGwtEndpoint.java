/*
 * Sends browser-side HTTP calls to a file hosting REST service, one request per method of the
 * async interface. Each method builds a URL under baseUri, puts root (default "/api") in front of
 * it and sends it with the session id in the X-BM-ApiKey header. A successful response reaches the
 * EndpointRequestCallback, whose handleResponse override turns the JSON value into the handler's
 * result type. A RequestException thrown while sending goes straight to the handler's failure, so
 * callers see errors through the handler either way. Each request reads root when it is built, so
 * withRoot changes only the calls made after it.
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONValue;

import java.util.List;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.Stream;
import net.ixralia.core.commons.gwt.EndpointRequestCallback;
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

public class InternalBMFileSystemGwtEndpoint implements IInternalBMFileSystemAsync {
	/**
	 * Set to "/bmfilehosting" by the constructor. Each URL is root + baseUri + suffix, so by
	 * default requests go to "/api/bmfilehosting/...".
	 */
	private String baseUri;
	/**
	 * Sent unchanged as the X-BM-ApiKey header on every request. It is stored as given and never
	 * checked for null.
	 */
	private String sessionId;
	private String root = "/api";

	/**
	 * Stores the session id and fixes the base path. The varargs are not read, so they have no
	 * effect on the URLs.
	 */
	public InternalBMFileSystemGwtEndpoint(String sessionId, String... args) {
		this.sessionId = sessionId;
		baseUri = "/bmfilehosting";
	}

	/**
	 * Returns this so it can be chained after the constructor. For example, withRoot("/x") makes a
	 * later delete("a") target "/x/bmfilehosting/a?".
	 */
	public InternalBMFileSystemGwtEndpoint withRoot(String root) {
		this.root = root;
		return this;
	}

	@Override
	public void delete(String path, AsyncHandler<Void> asyncHandler) {
		// encodePathSegment also escapes "/", so a path "docs/a b" becomes the single segment
		// "docs%2Fa%20b". The "" + path concatenation turns a null path into the text "null".
		String url = baseUri
				+ "/{path}"
						.replace("{path}", URL.encodePathSegment("" + path));
		// Every URL here ends with "?", even when no parameters follow. For example, the delete
		// URL is "/bmfilehosting/docs%2Fa%20b?".
		url += "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.DELETE,
				root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		// DELETE carries no body. No Accept header is set, because no result is read.
		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {

			@Override
			protected Void handleResponse(JSONValue value) {
				// The response body is ignored, and the handler receives null on success.
				return null;
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void exists(String path, AsyncHandler<Boolean> asyncHandler) {
		String url = baseUri
				+ "/{path}/_exists"
						.replace("{path}", URL.encodePathSegment("" + path));
		url += "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		// Only the methods that decode a JSON result set Accept. Delete, store and unShare leave
		// it out.
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Boolean>(asyncHandler) {

			@Override
			protected Boolean handleResponse(JSONValue value) {
				// The JSON reply is decoded into a Boolean, which tells whether something exists
				// at that path.
				return GwtSerDerUtils.BOOLEAN.deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void find(String query, AsyncHandler<List<FileHostingItem>> asyncHandler) {
		String url = baseUri + "/_find";
		url += "?";
		// Parameters are appended after the "?" with a leading "&". encodeQueryString turns spaces
		// into "+", so the query "a b" gives "/api/bmfilehosting/_find?&query=a+b".
		url += "&query="
				+ URL.encodeQueryString("" + query);

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<List<FileHostingItem>>(
				asyncHandler) {

			@Override
			protected List<FileHostingItem> handleResponse(JSONValue value) {
				// A new list serializer is built for each response, and each element is decoded by
				// FileHostingItemGwtSerDer.
				return new GwtSerDerUtils.ListSerDer<FileHostingItem>(new FileHostingItemGwtSerDer())
						.deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void get(String path, AsyncHandler<Stream> asyncHandler) {
		// The file content is fetched from "<path>/_content", and the JSON reply is decoded into a
		// Stream by the STREAM serializer.
		String url = baseUri
				+ "/{path}/_content"
						.replace("{path}", URL.encodePathSegment("" + path));
		url += "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Stream>(asyncHandler) {

			@Override
			protected Stream handleResponse(JSONValue value) {
				return GwtSerDerUtils.STREAM.deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void getComplete(String uid, AsyncHandler<FileHostingItem> asyncHandler) {
		// Here the segment is an item uid rather than a path, encoded the same way and followed by
		// "/_complete".
		String url = baseUri
				+ "/{uid}/_complete"
						.replace("{uid}", URL.encodePathSegment("" + uid));
		url += "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<FileHostingItem>(
				asyncHandler) {

			@Override
			protected FileHostingItem handleResponse(JSONValue value) {
				// A single item is decoded, not a list as in find and list.
				return new FileHostingItemGwtSerDer().deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void getConfiguration(AsyncHandler<Configuration> asyncHandler) {
		// The configuration call takes no input, so its URL is just "/bmfilehosting/_config?".
		String url = baseUri + "/_config";
		url += "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Configuration>(
				asyncHandler) {

			@Override
			protected Configuration handleResponse(JSONValue value) {
				return new ConfigurationGwtSerDer().deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void getShareUidsByPath(String path, AsyncHandler<List<String>> asyncHandler) {
		String url = baseUri + "/_shares";
		url += "?";
		String data = null;


		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		// The path travels in the JSON request body, not in the URL, so every call hits the same
		// "_shares" address; hence a POST, as a browser drops the body of a GET. If the serializer
		// yields null, the request goes out with no body.
		JSONValue body = GwtSerDerUtils.STRING.serialize(path);
		if (body != null) {
			data = body.toString();
		}
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(data);
		builder.setCallback(new EndpointRequestCallback<List<String>>(
				asyncHandler) {

			@Override
			protected List<String> handleResponse(JSONValue value) {
				// The reply is a JSON array of strings, decoded element by element with the STRING
				// serializer.
				return new GwtSerDerUtils.ListSerDer<String>(GwtSerDerUtils.STRING).deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void getSharedFile(String uid, AsyncHandler<Stream> asyncHandler) {
		// The file is looked up by uid under "/_public", and its content comes back as a Stream
		// like get.
		String url = baseUri
				+ "/{uid}/_public"
						.replace("{uid}", URL.encodePathSegment("" + uid));
		url += "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Stream>(asyncHandler) {

			@Override
			protected Stream handleResponse(JSONValue value) {
				return GwtSerDerUtils.STREAM.deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void info(
			AsyncHandler<FileHostingInfo> asyncHandler) {
		String url = baseUri + "/_info";
		url += "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<FileHostingInfo>(
				asyncHandler) {

			@Override
			protected FileHostingInfo handleResponse(JSONValue value) {
				// The reply is decoded into one FileHostingInfo object.
				return new FileHostingInfoGwtSerDer().deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void list(String path, AsyncHandler<List<FileHostingItem>> asyncHandler) {
		String url = baseUri + "/_list";
		url += "?";
		// Unlike delete and get, list sends the path as a query parameter. For example, "docs/a"
		// gives "_list?&path=docs%2Fa".
		url += "&path="
				+ URL.encodeQueryString("" + path);

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<List<FileHostingItem>>(
				asyncHandler) {

			@Override
			protected List<FileHostingItem> handleResponse(JSONValue value) {
				return new GwtSerDerUtils.ListSerDer<FileHostingItem>(new FileHostingItemGwtSerDer())
						.deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void share(String path, Integer downloadLimit, String expirationDate,
			AsyncHandler<FileHostingPublicLink> asyncHandler) {
		String url = baseUri + "/_share";
		url += "?";
		url += "&path="
				+ URL.encodeQueryString("" + path);
		// A null downloadLimit is sent as the text "null", and 5 becomes "&downloadLimit=5".
		// expirationDate is passed as given, only URL-encoded.
		url += "&downloadLimit="
				+ URL.encodeQueryString("" + downloadLimit);
		url += "&expirationDate="
				+ URL.encodeQueryString("" + expirationDate);

		// share uses GET with every input in the query string and no body.
		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<FileHostingPublicLink>(
				asyncHandler) {

			@Override
			protected FileHostingPublicLink handleResponse(JSONValue value) {
				// The reply is decoded into the public link that was created.
				return new FileHostingPublicLinkGwtSerDer().deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void store(String path, Stream stream, AsyncHandler<Void> asyncHandler) {
		String url = baseUri
				+ "/{path}"
						.replace("{path}", URL.encodePathSegment("" + path));
		url += "?";
		String data = null;


		RequestBuilder builder = new RequestBuilder(RequestBuilder.PUT, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		// The stream is serialized to JSON and sent as the PUT body. If serialization yields null,
		// the request has no body.
		JSONValue body = GwtSerDerUtils.STREAM.serialize(stream);
		if (body != null) {
			data = body.toString();
		}

		builder.setRequestData(data);
		builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {

			@Override
			protected Void handleResponse(JSONValue value) {
				return null;
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void storeAndShare(String path, Integer downloadLimit,
			String expirationDate, Stream stream,
			AsyncHandler<FileHostingPublicLink> asyncHandler) {
		// Query parameters are built as in share, and the body is built as in store, both in a
		// single PUT to "_store_share".
		String url = baseUri + "/_store_share";
		url += "?";
		url += "&path="
				+ URL.encodeQueryString("" + path);
		url += "&downloadLimit="
				+ URL.encodeQueryString("" + downloadLimit);
		url += "&expirationDate="
				+ URL.encodeQueryString("" + expirationDate);
		String data = null;


		RequestBuilder builder = new RequestBuilder(RequestBuilder.PUT, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		JSONValue body = GwtSerDerUtils.STREAM.serialize(stream);
		if (body != null) {
			data = body.toString();
		}
		// Accept is set here, unlike in store, because a public link is decoded from the reply.
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(data);
		builder.setCallback(new EndpointRequestCallback<FileHostingPublicLink>(
				asyncHandler) {

			@Override
			protected FileHostingPublicLink handleResponse(JSONValue value) {
				return new FileHostingPublicLinkGwtSerDer().deserialize(value);
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	@Override
	public void unShare(String uid, AsyncHandler<Void> asyncHandler) {
		String url = baseUri
				+ "/{uid}/unshare"
						.replace("{uid}", URL.encodePathSegment("" + uid));
		url += "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.DELETE, root
				+ url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {

			@Override
			protected Void handleResponse(JSONValue value) {
				// As with delete, the response body is not read, and success yields null.
				return null;
			}

		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}

	}

	/**
	 * Each call creates a new promise wrapper around this endpoint.
	 */
	public IInternalBMFileSystemPromise promiseApi() {
		return new InternalBMFileSystemEndpointPromise(this);
	}

}
