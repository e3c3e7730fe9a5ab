package net.ixralia.filehosting.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * 
 * File hosting public link
 * 
 * 
 */
public class JsFileHostingPublicLink extends JavaScriptObject {

	protected JsFileHostingPublicLink() {
	}

	public final native String getUrl() /*-{
    return this.url;
	}-*/;

	public final native void setUrl(String url) /*-{
    this.url=url;
	}-*/;

	/**
	 * The expiration is held as a Long here, while share and storeAndShare take it as a String.
	 */
	public final native Long getExpirationDate() /*-{
    return this.expirationDate;
	}-*/;

	public final native void setExpirationDate(Long expirationDate) /*-{
    this.expirationDate=expirationDate;
	}-*/;

	// GWT proxy instantiation facilities
	public static native JsFileHostingPublicLink create() /*-{
    return new Object();
	}-*/;
}
