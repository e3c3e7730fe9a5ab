/*
 * Overlay type for file kinds whose instances are plain JavaScript strings, FILE or DIRECTORY,
 * made from the Java FileType enum by create.
 */
package net.ixralia.filehosting.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

import net.ixralia.filehosting.api.FileType;

/**
 * 
 * File types
 * 
 * 
 */
public class JsFileType extends JavaScriptObject {

	protected JsFileType() {
	}

	public final native String value() /*-{
                                     return this.toString();
                                     }-*/;

	public final static native JsFileType FILE() /*-{
                                               return "FILE";
                                               }-*/;

	public final static native JsFileType DIRECTORY() /*-{
                                                    return "DIRECTORY";
                                                    }-*/;

	/**
	 * Null input, or any constant other than FILE and DIRECTORY, returns null; otherwise the
	 * string of the same name is returned.
	 */
	public static final JsFileType create(FileType input) {
		if (null == input) {
			return null;
		}
		switch (input) {
		case FILE:
			return FILE();
		case DIRECTORY:
			return DIRECTORY();
		default:
			return null;
		}
	}
}
