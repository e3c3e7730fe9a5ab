/*
 * Offers the same operations as IFileHostingAsync, but each one returns a CompletableFuture
 * instead of taking a handler. The future completes with the result or completes exceptionally
 * with the failure. On GWT this is the single-threaded emulation, whose whenComplete actions run
 * when the future completes.
 */
package net.ixralia.filehosting.api;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.ixralia.core.api.Stream;

/**
 * The file hosting API, each call answering through a future.
 */
public interface IFileHostingPromise {

	CompletableFuture<Void> delete(String path);

	CompletableFuture<Boolean> exists(String path);

	CompletableFuture<List<FileHostingItem>> find(String query);

	CompletableFuture<Stream> get(String path);

	CompletableFuture<Configuration> getConfiguration();

	CompletableFuture<FileHostingInfo> info();

	CompletableFuture<List<FileHostingItem>> list(String path);

	CompletableFuture<FileHostingPublicLink> share(String path, Integer downloadLimit, String expirationDate);

	CompletableFuture<Void> store(String path, Stream body);

	CompletableFuture<FileHostingPublicLink> storeAndShare(String path, Integer downloadLimit,
			String expirationDate, Stream body);

	CompletableFuture<Void> unShare(String path);
}
