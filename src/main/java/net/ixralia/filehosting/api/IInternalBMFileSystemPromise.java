package net.ixralia.filehosting.api;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.ixralia.core.api.Stream;

/**
 * The internal file hosting API, each call answering through a future.
 */
public interface IInternalBMFileSystemPromise extends IFileHostingPromise {

	CompletableFuture<FileHostingItem> getComplete(String uid);

	CompletableFuture<List<String>> getShareUidsByPath(String path);

	CompletableFuture<Stream> getSharedFile(String uid);
}
