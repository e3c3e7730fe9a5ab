/*
 * Turns each internal-only callback call into a future. It creates an uncompleted future and
 * passes the call a handler that completes the future on success, or completes it exceptionally on
 * failure. The future is returned before any reply arrives. The impl given to the constructor
 * serves both the inherited calls, through super, and the three calls here.
 */
package net.ixralia.filehosting.api.gwt.endpoint;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.Stream;
import net.ixralia.filehosting.api.FileHostingItem;
import net.ixralia.filehosting.api.IInternalBMFileSystemAsync;
import net.ixralia.filehosting.api.IInternalBMFileSystemPromise;

/**
 * Adapts the callback-style IInternalBMFileSystemAsync to CompletableFuture, as
 * FileHostingEndpointPromise does for the calls that the two APIs share.
 */
public class InternalBMFileSystemEndpointPromise extends FileHostingEndpointPromise
		implements IInternalBMFileSystemPromise {
	/**
	 * Kept typed as the internal interface so that getComplete, getShareUidsByPath and
	 * getSharedFile can be called on it.
	 */
	private IInternalBMFileSystemAsync impl;

	public InternalBMFileSystemEndpointPromise(IInternalBMFileSystemAsync impl) {
		super(impl);
		this.impl = impl;
	}

	@Override
	public CompletableFuture<FileHostingItem> getComplete(String uid) {
		final CompletableFuture<FileHostingItem> ret = new CompletableFuture<>();
		AsyncHandler<FileHostingItem> transport = new AsyncHandler<FileHostingItem>() {
			@Override
			public void success(FileHostingItem value) {
				// A null result, such as no item, completes the future normally with null rather
				// than as a failure.
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		// This only starts the call. If the handler were called a second time, the future would
		// keep its first outcome, because the emulated complete and completeExceptionally ignore
		// calls after the first.
		impl.getComplete(uid, transport);

		return ret;

	}

	@Override
	public CompletableFuture<List<String>> getShareUidsByPath(String path) {
		final CompletableFuture<List<String>> ret = new CompletableFuture<>();
		AsyncHandler<List<String>> transport = new AsyncHandler<List<String>>() {
			@Override
			public void success(List<String> value) {
				ret.complete(value);
			}

			@Override
			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
		};
		impl.getShareUidsByPath(path, transport);

		return ret;

	}

	@Override
	public CompletableFuture<Stream> getSharedFile(String uid) {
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
		impl.getSharedFile(uid, transport);

		return ret;

	}

}
