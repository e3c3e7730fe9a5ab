/*
 * Overlay type for the hosting kind, whose instances are bare JavaScript strings such as INTERNAL,
 * built from the Java enum by create.
 */
package net.ixralia.filehosting.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

import net.ixralia.filehosting.api.FileHostingInfo;

/**
 * 
 * File hosting type
 * 
 * 
 */
public class JsFileHostingInfoType extends JavaScriptObject {

	protected JsFileHostingInfoType() {
	}

	/**
	 * Gives the underlying string; for example, INTERNAL() yields "INTERNAL".
	 */
	public final native String value() /*-{
                                     return this.toString();
                                     }-*/;

	public final static native JsFileHostingInfoType INTERNAL() /*-{
                                                              return "INTERNAL";
                                                              }-*/;

	public final static native JsFileHostingInfoType EXTERNAL() /*-{
                                                              return "EXTERNAL";
                                                              }-*/;

	/**
	 * Maps the enum to the matching JS string; null input, and any constant not listed, gives
	 * null.
	 */
	public static final JsFileHostingInfoType create(FileHostingInfo.Type input) {
		if (null == input) {
			return null;
		}
		switch (input) {
		case INTERNAL:
			return INTERNAL();
		case EXTERNAL:
			return EXTERNAL();
		default:
			return null;
		}
	}
}
