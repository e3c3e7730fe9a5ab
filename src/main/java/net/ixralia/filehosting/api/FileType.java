package net.ixralia.filehosting.api;

/**
 * File types
 */
public enum FileType {
	FILE, DIRECTORY
}
