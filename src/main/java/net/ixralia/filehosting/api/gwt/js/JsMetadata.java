package net.ixralia.filehosting.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * 
 * File hosting metadata
 * 
 * 
 */
public class JsMetadata extends JavaScriptObject {

	/**
	 * This is an overlay for one key/value pair in JsFileHostingItem metadata, built only through
	 * create().
	 */
	protected JsMetadata() {
	}

	public final native String getKey() /*-{
    return this.key;
	}-*/;

	public final native void setKey(String key) /*-{
    this.key=key;
	}-*/;

	public final native String getValue() /*-{
    return this.value;
	}-*/;

	public final native void setValue(String value) /*-{
    this.value=value;
	}-*/;

	// GWT proxy instantiation facilities
	public static native JsMetadata create() /*-{
    return new Object();
	}-*/;
}
