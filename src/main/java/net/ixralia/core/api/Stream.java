package net.ixralia.core.api;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * The bytes of a file on this client: an overlay over the JSON object {"data": "<base64>"}.
 */
public class Stream extends JavaScriptObject {

	protected Stream() {
	}

	/**
	 * The file's bytes, base64-encoded.
	 */
	public final native String getData() /*-{
    return this.data;
	}-*/;

	public static native Stream create(String data) /*-{
    return {data: data};
	}-*/;
}
