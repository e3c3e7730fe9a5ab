/*
 * Converts the FileHostingInfo.Type enum to and from a JSON string, writing the constant's name()
 * and reading it back through GwtSerDerUtils.deserializeEnum; null stays null in both directions.
 */
package net.ixralia.filehosting.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.FileHostingInfo;

public class FileHostingInfoTypeGwtSerDer implements GwtSerDer<FileHostingInfo.Type> {
	@Override
	public FileHostingInfo.Type deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}
		return GwtSerDerUtils.deserializeEnum(FileHostingInfo.Type.class, value);
	}
	
	public void deserializeTo(FileHostingInfo.Type instance, JSONObject obj) {
	}

	@Override
	public JSONValue serialize(FileHostingInfo.Type instance) {
		if (instance == null) {
			return null;
		}
		// The JSON form is the bare constant name, not an object; for example, a constant X
		// becomes the JSON string "X".
		return new JSONString(instance.name());
	}

	public void serializeTo(FileHostingInfo.Type instance, JSONObject obj) {
	}
}
