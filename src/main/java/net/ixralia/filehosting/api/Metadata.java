package net.ixralia.filehosting.api;

/**
 * File hosting metadata: one key and its value.
 */
public class Metadata {

	public String key;
	public String value;
}
