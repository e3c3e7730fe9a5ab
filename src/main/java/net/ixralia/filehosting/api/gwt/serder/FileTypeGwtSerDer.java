/*
 * Converts the FileType enum to and from a JSON string holding the constant's name(), reading it
 * back through GwtSerDerUtils.deserializeEnum; a null value stays null in both directions.
 */
package net.ixralia.filehosting.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.FileType;

public class FileTypeGwtSerDer implements GwtSerDer<FileType> {
	@Override
	public FileType deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}
		return GwtSerDerUtils.deserializeEnum(FileType.class, value);
	}
	
	/**
	 * Enums are read and written whole by deserialize and serialize, so this method changes
	 * neither argument.
	 */
	public void deserializeTo(FileType instance, JSONObject obj) {
	}

	@Override
	public JSONValue serialize(FileType instance) {
		if (instance == null) {
			return null;
		}
		return new JSONString(instance.name());
	}

	public void serializeTo(FileType instance, JSONObject obj) {
	}
}
