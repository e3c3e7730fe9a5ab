/*
 * Adapts the callback-style file hosting client to futures. Each method creates an unfinished
 * CompletableFuture and builds an AsyncHandler around it: success completes the future with the
 * value, and failure completes it exceptionally with the Throwable. The method passes that
 * handler, with the same arguments, to the matching method of the wrapped IFileHostingAsync and
 * returns the future at once. The future therefore finishes whenever the wrapped call invokes its
 * handler, and stays pending if the handler is never called. The wrapped client is the only state.
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.Stream;
import net.ixralia.filehosting.api.Configuration;
import net.ixralia.filehosting.api.FileHostingInfo;
import net.ixralia.filehosting.api.FileHostingItem;
import net.ixralia.filehosting.api.FileHostingPublicLink;
import net.ixralia.filehosting.api.IFileHostingAsync;
import net.ixralia.filehosting.api.IFileHostingPromise;

public class FileHostingEndpointPromise implements IFileHostingPromise {
	/**
	 * Every call is forwarded to this client; it is set once in the constructor and shared by all
	 * methods.
	 */
	private IFileHostingAsync impl;

	/**
	 * Stores the client as given, with no check, so a null client only shows up as a
	 * NullPointerException on the first method call.
	 */
	public FileHostingEndpointPromise(IFileHostingAsync impl) {
		this.impl = impl;
	}

	@Override
	public CompletableFuture<Void> delete(String path) {
		// The future is returned unfinished; only the handler below completes it.
		final CompletableFuture<Void> ret = new CompletableFuture<>();
		AsyncHandler<Void> transport = new AsyncHandler<Void>() {
			@Override
			public void success(Void value) {
				// A Void result is always null, so the future only signals that the delete
				// finished.
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				// The Throwable is passed on unchanged, so join() wraps it in a
				// CompletionException and get() wraps it in an ExecutionException.
				ret.completeExceptionally(e);
			}
		};
		// If the wrapped client calls the handler before returning, the future is already complete
		// when it is handed back.
		impl.delete(path, transport);

		return ret;

	}

	@Override
	public CompletableFuture<Boolean> exists(String path) {
		final CompletableFuture<Boolean> ret = new CompletableFuture<>();
		AsyncHandler<Boolean> transport = new AsyncHandler<Boolean>() {
			@Override
			public void success(Boolean value) {
				// A null Boolean from the client completes the future with null, not false.
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		impl.exists(path, transport);

		return ret;

	}

	@Override
	public CompletableFuture<List<FileHostingItem>> find(String query) {
		final CompletableFuture<List<FileHostingItem>> ret = new CompletableFuture<>();
		AsyncHandler<List<FileHostingItem>> transport = new AsyncHandler<List<FileHostingItem>>() {
			@Override
			public void success(List<FileHostingItem> value) {
				// The list is passed through as received; nothing here copies or filters it.
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		impl.find(query, transport);

		return ret;

	}

	@Override
	public CompletableFuture<Stream> get(String path) {
		final CompletableFuture<Stream> ret = new CompletableFuture<>();
		AsyncHandler<Stream> transport = new AsyncHandler<Stream>() {
			@Override
			public void success(Stream value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		// Same adaptation as the other methods: the Stream reaches the future exactly as the
		// client delivered it.
		impl.get(path, transport);

		return ret;

	}

	@Override
	public CompletableFuture<Configuration> getConfiguration() {
		final CompletableFuture<Configuration> ret = new CompletableFuture<>();
		AsyncHandler<Configuration> transport = new AsyncHandler<Configuration>() {
			@Override
			public void success(Configuration value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		// No arguments besides the handler are forwarded.
		impl.getConfiguration(transport);

		return ret;

	}

	@Override
	public CompletableFuture<FileHostingInfo> info() {
		final CompletableFuture<FileHostingInfo> ret = new CompletableFuture<>();
		AsyncHandler<FileHostingInfo> transport = new AsyncHandler<FileHostingInfo>() {
			@Override
			public void success(FileHostingInfo value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		impl.info(transport);

		return ret;

	}

	@Override
	public CompletableFuture<List<FileHostingItem>> list(String path) {
		final CompletableFuture<List<FileHostingItem>> ret = new CompletableFuture<>();
		AsyncHandler<List<FileHostingItem>> transport = new AsyncHandler<List<FileHostingItem>>() {
			@Override
			public void success(List<FileHostingItem> value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		impl.list(path, transport);

		return ret;

	}

	@Override
	public CompletableFuture<FileHostingPublicLink> share(String path, Integer downloadLimit, String expirationDate) {
		final CompletableFuture<FileHostingPublicLink> ret = new CompletableFuture<>();
		AsyncHandler<FileHostingPublicLink> transport = new AsyncHandler<FileHostingPublicLink>() {
			@Override
			public void success(FileHostingPublicLink value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		// downloadLimit and expirationDate are forwarded untouched, nulls included; no check or
		// conversion happens here.
		impl.share(path, downloadLimit, expirationDate, transport);

		return ret;

	}

	@Override
	public CompletableFuture<Void> store(String path, Stream body) {
		final CompletableFuture<Void> ret = new CompletableFuture<>();
		AsyncHandler<Void> transport = new AsyncHandler<Void>() {
			@Override
			public void success(Void value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		impl.store(path, body, transport);

		return ret;

	}

	@Override
	public CompletableFuture<FileHostingPublicLink> storeAndShare(String path, Integer downloadLimit,
			String expirationDate, Stream body) {
		final CompletableFuture<FileHostingPublicLink> ret = new CompletableFuture<>();
		AsyncHandler<FileHostingPublicLink> transport = new AsyncHandler<FileHostingPublicLink>() {
			@Override
			public void success(FileHostingPublicLink value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		// The client takes body after expirationDate and just before the handler, matching its own
		// signature rather than any reordering here.
		impl.storeAndShare(path, downloadLimit, expirationDate, body, transport);

		return ret;

	}

	@Override
	public CompletableFuture<Void> unShare(String path) {
		final CompletableFuture<Void> ret = new CompletableFuture<>();
		AsyncHandler<Void> transport = new AsyncHandler<Void>() {
			@Override
			public void success(Void value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		// The path argument fills the client's first parameter, which the client names url.
		impl.unShare(path, transport);

		return ret;

	}

}
