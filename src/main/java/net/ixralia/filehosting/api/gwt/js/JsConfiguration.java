package net.ixralia.filehosting.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * 
 * File hosting configuration
 * 
 * 
 */
public class JsConfiguration extends JavaScriptObject {

	/**
	 * This is a GWT overlay type. Instances come only from create() or from decoded JSON, never
	 * from this constructor.
	 */
	protected JsConfiguration() {
	}

	/**
	 * This reads the raw JS property, so the value is whatever the JSON held.
	 */
	public final native Long getMaxFilesize() /*-{
    return this.maxFilesize;
	}-*/;

	public final native void setMaxFilesize(Long maxFilesize) /*-{
    this.maxFilesize=maxFilesize;
	}-*/;

	public final native int getRetentionTime() /*-{
    return this.retentionTime;
	}-*/;

	public final native void setRetentionTime(int retentionTime) /*-{
    this.retentionTime=retentionTime;
	}-*/;

	// GWT proxy instantiation facilities
	public static native JsConfiguration create() /*-{
    return new Object();
	}-*/;
}
