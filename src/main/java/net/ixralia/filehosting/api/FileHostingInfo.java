/*
 * Describes the file hosting service: presence, INTERNAL or EXTERNAL type, info text,
 * browsability.
 */
package net.ixralia.filehosting.api;

/**
 * File hosting usefull informations
 */
public class FileHostingInfo {

	public enum Type {
		INTERNAL, EXTERNAL
	}

	public boolean present;
	public Type type;
	public String info;
	public boolean browsable;
}
