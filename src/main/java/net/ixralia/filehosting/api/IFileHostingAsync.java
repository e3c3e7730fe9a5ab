/*
 * Declares the file hosting operations in callback style. Each method returns nothing and reports
 * its result later through the handler passed last, so callers continue only inside success or
 * failure. Operations without a result use AsyncHandler<Void>.
 */
package net.ixralia.filehosting.api;

import java.util.List;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.Stream;

/**
 * The file hosting API, each call answering through its handler.
 */
public interface IFileHostingAsync {

	void delete(String path, AsyncHandler<Void> asyncHandler);

	void exists(String path, AsyncHandler<Boolean> asyncHandler);

	void find(String query, AsyncHandler<List<FileHostingItem>> asyncHandler);

	void get(String path, AsyncHandler<Stream> asyncHandler);

	void getConfiguration(AsyncHandler<Configuration> asyncHandler);

	void info(AsyncHandler<FileHostingInfo> asyncHandler);

	void list(String path, AsyncHandler<List<FileHostingItem>> asyncHandler);

	/**
	 * downloadLimit and expirationDate may be null; the tests pass null for both, or a limit of 3
	 * with a date string such as "2099-12-31".
	 */
	void share(String path, Integer downloadLimit, String expirationDate,
			AsyncHandler<FileHostingPublicLink> asyncHandler);

	void store(String path, Stream input, AsyncHandler<Void> asyncHandler);

	void storeAndShare(String path, Integer downloadLimit, String expirationDate, Stream input,
			AsyncHandler<FileHostingPublicLink> asyncHandler);

	/**
	 * url: the share's uid or its link's url.
	 */
	void unShare(String url, AsyncHandler<Void> asyncHandler);
}
