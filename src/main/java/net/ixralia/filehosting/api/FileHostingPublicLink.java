package net.ixralia.filehosting.api;

/**
 * File hosting public link
 */
public class FileHostingPublicLink {

	public String url;

	/**
	 * In milliseconds since the epoch.
	 */
	public long expirationDate;
}
