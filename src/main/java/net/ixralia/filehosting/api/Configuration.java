package net.ixralia.filehosting.api;

/**
 * File hosting configuration
 */
public class Configuration {

	/**
	 * The largest file that may be stored, in bytes.
	 */
	public long maxFilesize;

	/**
	 * How many days a share lasts when it is given no expiration date.
	 */
	public int retentionTime;
}
