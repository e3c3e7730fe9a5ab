package net.ixralia.filehosting.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

/**
 * 
 * File hosting item
 * 
 * 
 */
public class JsFileHostingItem extends JavaScriptObject {

	protected JsFileHostingItem() {
	}

	public final native String getPath() /*-{
    return this.path;
	}-*/;

	public final native void setPath(String path) /*-{
    this.path=path;
	}-*/;

	public final native String getName() /*-{
    return this.name;
	}-*/;

	public final native void setName(String name) /*-{
    this.name=name;
	}-*/;

	/**
	 * type is a bare "FILE" or "DIRECTORY" string from JsFileType, not a wrapper object.
	 */
	public final native JsFileType getType() /*-{
    return this.type;
	}-*/;

	public final native void setType(JsFileType type) /*-{
    this.type=type;
	}-*/;

	public final native Long getSize() /*-{
    return this.size;
	}-*/;

	public final native void setSize(Long size) /*-{
    this.size=size;
	}-*/;

	/**
	 * metadata is a JS array of key/value JsMetadata objects, and it is returned without copying.
	 */
	public final native JsArray<JsMetadata> getMetadata() /*-{
    return this.metadata;
	}-*/;

	public final native void setMetadata(JsArray<JsMetadata> metadata) /*-{
    this.metadata=metadata;
	}-*/;

	// GWT proxy instantiation facilities
	public static native JsFileHostingItem create() /*-{
    return new Object();
	}-*/;
}
