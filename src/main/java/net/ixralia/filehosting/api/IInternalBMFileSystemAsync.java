package net.ixralia.filehosting.api;

import java.util.List;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.Stream;

/**
 * The internal file hosting API: the file hosting API, and the shares by uid.
 */
public interface IInternalBMFileSystemAsync extends IFileHostingAsync {

	void getComplete(String uid, AsyncHandler<FileHostingItem> asyncHandler);

	void getShareUidsByPath(String path, AsyncHandler<List<String>> asyncHandler);

	void getSharedFile(String uid, AsyncHandler<Stream> asyncHandler);
}
