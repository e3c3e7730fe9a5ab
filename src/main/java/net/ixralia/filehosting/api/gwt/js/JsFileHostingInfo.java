package net.ixralia.filehosting.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * 
 * File hosting usefull informations
 * 
 * 
 */
public class JsFileHostingInfo extends JavaScriptObject {

	/**
	 * This is an overlay type over a plain JS object. The accessors read and write same-named
	 * properties directly.
	 */
	protected JsFileHostingInfo() {
	}

	public final native boolean getPresent() /*-{
    return this.present;
	}-*/;

	public final native void setPresent(boolean present) /*-{
    this.present=present;
	}-*/;

	/**
	 * type holds a bare string such as "INTERNAL", built by JsFileHostingInfoType.
	 */
	public final native JsFileHostingInfoType getType() /*-{
    return this.type;
	}-*/;

	public final native void setType(JsFileHostingInfoType type) /*-{
    this.type=type;
	}-*/;

	public final native String getInfo() /*-{
    return this.info;
	}-*/;

	public final native void setInfo(String info) /*-{
    this.info=info;
	}-*/;

	public final native boolean getBrowsable() /*-{
    return this.browsable;
	}-*/;

	public final native void setBrowsable(boolean browsable) /*-{
    this.browsable=browsable;
	}-*/;

	// GWT proxy instantiation facilities
	public static native JsFileHostingInfo create() /*-{
    return new Object();
	}-*/;
}
