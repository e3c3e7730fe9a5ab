/*
 * Implements the callback file hosting client over HTTP for GWT browser code. Each method appends
 * an operation suffix to baseUri and adds an encoded path segment or query parameters. It then
 * prefixes root, sets the session header, serializes a Stream body where one is sent, installs an
 * EndpointRequestCallback whose handleResponse converts the JSON reply with a serializer, and
 * sends. A RequestException from sending is reported through the same handler instead of being
 * thrown. baseUri and sessionId are fixed in the constructor, while root can be changed by
 * withRoot between calls; promiseApi wraps the instance for future-based use.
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
import net.ixralia.filehosting.api.IFileHostingAsync;
import net.ixralia.filehosting.api.IFileHostingPromise;
import net.ixralia.filehosting.api.gwt.serder.ConfigurationGwtSerDer;
import net.ixralia.filehosting.api.gwt.serder.FileHostingInfoGwtSerDer;
import net.ixralia.filehosting.api.gwt.serder.FileHostingItemGwtSerDer;
import net.ixralia.filehosting.api.gwt.serder.FileHostingPublicLinkGwtSerDer;

public class FileHostingGwtEndpoint implements IFileHostingAsync {

	/**
	 * Domain-scoped prefix such as /filehosting/acme, without root; each request appends its own
	 * suffix to it.
	 */
	private String baseUri;
	/**
	 * Sent as the X-BM-ApiKey header on every request.
	 */
	private String sessionId;
	/**
	 * Prepended when each request is built, not in the constructor, so withRoot affects every
	 * request made after it.
	 */
	private String root = "/api";

	public FileHostingGwtEndpoint(String sid, String... domainUid) {
		this.sessionId = sid;
		// Only the first domainUid is used: extra values are ignored, and an empty array throws
		// ArrayIndexOutOfBoundsException. The uid is encoded as one path segment, so a/b becomes
		// a%2Fb.
		this.baseUri = "/filehosting/{domainUid}".replace("{domainUid}", URL.encodePathSegment(domainUid[0]));
	}

	public FileHostingGwtEndpoint withRoot(String root) {
		// Returns this so the call can be chained onto the constructor.
		this.root = root;
		return this;
	}

	public void delete(String path, final AsyncHandler<Void> asyncHandler) {
		String url = baseUri;
		// The whole path becomes one encoded segment, so docs/a.txt yields
		// /filehosting/acme/docs%2Fa.txt. A null path is sent as the text null, because "" + null
		// is "null".
		url = url + "/{path}".replace("{path}", URL.encodePathSegment("" + path));

		// With no parameters, the trailing ? gives a full URL such as
		// /api/filehosting/acme/docs%2Fa.txt?.
		url = url + "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.DELETE, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);

		// DELETE carries no body.
		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {
			@Override
			protected Void handleResponse(JSONValue value) {
				// The reply is ignored, and success is reported with null.
				return null;
			}
		});
		try {
			builder.send();
		} catch (RequestException e) {
			// A RequestException from send() goes to the handler instead of propagating, so
			// callers see it through failure().
			asyncHandler.failure(e);
		}
	}

	public void exists(String path, final AsyncHandler<Boolean> asyncHandler) {
		String url = baseUri;
		url = url + "/{path}/_exists".replace("{path}", URL.encodePathSegment("" + path));

		url = url + "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		// Accept is set because the reply is parsed below; delete, store and unShare leave it out
		// since they discard the reply.
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Boolean>(asyncHandler) {
			@Override
			protected Boolean handleResponse(JSONValue value) {
				// The JSON reply is converted by the shared BOOLEAN serializer.
				return GwtSerDerUtils.BOOLEAN.deserialize(value);
			}
		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}
	}

	public void find(String query, final AsyncHandler<List<FileHostingItem>> asyncHandler) {
		String url = baseUri;
		url = url + "/_find";

		String queryParams = "?";
		// Each parameter is appended after the ? with a leading &, so query x yields
		// _find?&query=x.
		queryParams = queryParams + "&query=" + URL.encodeQueryString("" + query);

		url = url + queryParams;

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<List<FileHostingItem>>(asyncHandler) {
			@Override
			protected List<FileHostingItem> handleResponse(JSONValue value) {
				// A list serializer is built for each response, and it applies
				// FileHostingItemGwtSerDer to every element.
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

	public void get(String path, final AsyncHandler<Stream> asyncHandler) {
		String url = baseUri;
		// The content arrives as JSON and is turned into a Stream by GwtSerDerUtils.STREAM.
		url = url + "/{path}/_content".replace("{path}", URL.encodePathSegment("" + path));

		url = url + "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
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

	public void getConfiguration(final AsyncHandler<Configuration> asyncHandler) {
		String url = baseUri;
		// getConfiguration and info take no path; only the fixed suffix and an empty query follow
		// baseUri.
		url = url + "/_config";

		url = url + "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<Configuration>(asyncHandler) {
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

	public void info(final AsyncHandler<FileHostingInfo> asyncHandler) {
		String url = baseUri;
		url = url + "/_info";

		url = url + "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<FileHostingInfo>(asyncHandler) {
			@Override
			protected FileHostingInfo handleResponse(JSONValue value) {
				return new FileHostingInfoGwtSerDer().deserialize(value);
			}
		});
		try {
			builder.send();
		} catch (RequestException e) {
			asyncHandler.failure(e);
		}
	}

	public void list(String path, final AsyncHandler<List<FileHostingItem>> asyncHandler) {
		String url = baseUri;
		url = url + "/_list";

		String queryParams = "?";
		// Unlike get and delete, list sends the path as a query parameter: docs/a b gives
		// ?&path=docs%2Fa+b.
		queryParams = queryParams + "&path=" + URL.encodeQueryString("" + path);

		url = url + queryParams;

		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<List<FileHostingItem>>(asyncHandler) {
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

	public void share(String path, Integer downloadLimit, String expirationDate,
			final AsyncHandler<FileHostingPublicLink> asyncHandler) {
		String url = baseUri;
		url = url + "/_share";

		String queryParams = "?";
		// All three parameters are always sent, and a null downloadLimit or expirationDate becomes
		// the text null. For path p, limit 5 and date d, the query is
		// ?&path=p&downloadLimit=5&expirationDate=d.
		queryParams = queryParams + "&path=" + URL.encodeQueryString("" + path);
		queryParams = queryParams + "&downloadLimit=" + URL.encodeQueryString("" + downloadLimit);
		queryParams = queryParams + "&expirationDate=" + URL.encodeQueryString("" + expirationDate);

		url = url + queryParams;

		// Sharing uses GET, with all of its input in the query string.
		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		builder.setHeader("Accept", "application/json");

		builder.setRequestData(null);
		builder.setCallback(new EndpointRequestCallback<FileHostingPublicLink>(asyncHandler) {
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

	public void store(String path, Stream input, final AsyncHandler<Void> asyncHandler) {
		String url = baseUri;
		url = url + "/{path}".replace("{path}", URL.encodePathSegment("" + path));

		url = url + "?";

		// PUT goes to the same /{path} URL that delete targets.
		RequestBuilder builder = new RequestBuilder(RequestBuilder.PUT, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		// The Stream is serialized to JSON, and that text becomes the body; when serialization
		// yields null, no body is sent.
		JSONValue out = GwtSerDerUtils.STREAM.serialize(input);
		final String data = out != null ? out.toString() : null;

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

	public void storeAndShare(String path, Integer downloadLimit, String expirationDate, Stream input,
			final AsyncHandler<FileHostingPublicLink> asyncHandler) {
		String url = baseUri;
		// Unlike store, which puts the path in the URL, this uses a fixed suffix and sends the
		// path as a query parameter.
		url = url + "/_store_share";

		String queryParams = "?";
		queryParams = queryParams + "&path=" + URL.encodeQueryString("" + path);
		queryParams = queryParams + "&downloadLimit=" + URL.encodeQueryString("" + downloadLimit);
		queryParams = queryParams + "&expirationDate=" + URL.encodeQueryString("" + expirationDate);

		url = url + queryParams;

		// The PUT carries both the query parameters and the serialized body.
		RequestBuilder builder = new RequestBuilder(RequestBuilder.PUT, root + url);
		builder.setHeader("X-BM-ApiKey", sessionId);
		JSONValue out = GwtSerDerUtils.STREAM.serialize(input);
		final String data = out != null ? out.toString() : null;

		builder.setHeader("Accept", "application/json");

		builder.setRequestData(data);
		builder.setCallback(new EndpointRequestCallback<FileHostingPublicLink>(asyncHandler) {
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

	/**
	 * The url parameter, the share's uid or its link's url, is inserted as one segment.
	 */
	public void unShare(String url, final AsyncHandler<Void> asyncHandler) {
		String requestUrl = baseUri;
		requestUrl = requestUrl + "/{url}/unshare".replace("{url}", URL.encodePathSegment("" + url));

		requestUrl = requestUrl + "?";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.DELETE, root + requestUrl);
		builder.setHeader("X-BM-ApiKey", sessionId);

		builder.setRequestData(null);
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

	public IFileHostingPromise promiseApi() {
		// Each call makes a new wrapper around this endpoint, so every wrapper shares its root and
		// session id.
		return new FileHostingEndpointPromise(this);
	}

}
