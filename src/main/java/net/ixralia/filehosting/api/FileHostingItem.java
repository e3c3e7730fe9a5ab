package net.ixralia.filehosting.api;

import java.util.List;

/**
 * File hosting item: a file or a folder.
 */
public class FileHostingItem {

	public String path;
	public String name;
	public FileType type;

	/**
	 * In bytes.
	 */
	public long size;
	public List<Metadata> metadata;
}
