/*
 * Maps FileHostingInfo objects to and from GWT JSON objects with the keys present, type, info and
 * browsable. The booleans and the string go through the shared GwtSerDerUtils helpers, while type
 * is handed to FileHostingInfoTypeGwtSerDer, which stores the enum as its name. deserialize and
 * serialize turn null input into null and create the container, then call deserializeTo or
 * serializeTo to copy each field.
 */
package net.ixralia.filehosting.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.FileHostingInfo;

public class FileHostingInfoGwtSerDer implements GwtSerDer<FileHostingInfo> {
	@Override
	public FileHostingInfo deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}
		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		} else {
			FileHostingInfo instance = new FileHostingInfo();
			deserializeTo(instance, obj);
			return instance;
		}
	}
	
	public void deserializeTo(FileHostingInfo instance, JSONObject obj) {
		instance.present = GwtSerDerUtils.BOOLEAN.deserialize(obj.get("present"));
		// A new FileHostingInfoTypeGwtSerDer is built on each call; that class has no fields, so
		// one shared instance would behave the same.
		instance.type = new FileHostingInfoTypeGwtSerDer().deserialize(obj.get("type"));
		instance.info = GwtSerDerUtils.STRING.deserialize(obj.get("info"));
		instance.browsable = GwtSerDerUtils.BOOLEAN.deserialize(obj.get("browsable"));
	}
	
	public void deserializeTo(FileHostingInfo instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("present")) {
			instance.present = GwtSerDerUtils.BOOLEAN.deserialize(obj.get("present"));
		}
		if (!propertiesToIgnore.contains("type")) {
			instance.type = new FileHostingInfoTypeGwtSerDer().deserialize(obj.get("type"));
		}
		if (!propertiesToIgnore.contains("info")) {
			instance.info = GwtSerDerUtils.STRING.deserialize(obj.get("info"));
		}
		if (!propertiesToIgnore.contains("browsable")) {
			instance.browsable = GwtSerDerUtils.BOOLEAN.deserialize(obj.get("browsable"));
		}
	}
	
	@Override
	public JSONValue serialize(FileHostingInfo instance) {
		if (instance == null) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			serializeTo(instance, obj);
			return obj;
		}
	}
	
	public void serializeTo(FileHostingInfo instance, JSONObject obj) {
		obj.put("present", GwtSerDerUtils.BOOLEAN.serialize(instance.present));
		obj.put("type", new FileHostingInfoTypeGwtSerDer().serialize(instance.type));
		obj.put("info", GwtSerDerUtils.STRING.serialize(instance.info));
		obj.put("browsable", GwtSerDerUtils.BOOLEAN.serialize(instance.browsable));
	}
	
	/**
	 * Keys named in the set are not written, so obj keeps any value it already had under that key
	 * or lacks the key entirely. The set must not be null, because contains is called on it.
	 */
	public void serializeTo(FileHostingInfo instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("present")) {
			obj.put("present", GwtSerDerUtils.BOOLEAN.serialize(instance.present));
		}
		if (!propertiesToIgnore.contains("type")) {
			obj.put("type", new FileHostingInfoTypeGwtSerDer().serialize(instance.type));
		}
		if (!propertiesToIgnore.contains("info")) {
			obj.put("info", GwtSerDerUtils.STRING.serialize(instance.info));
		}
		if (!propertiesToIgnore.contains("browsable")) {
			obj.put("browsable", GwtSerDerUtils.BOOLEAN.serialize(instance.browsable));
		}
	}
	
	/**
	 * Returns a new, empty set on each call, so passing it to the overloads that take a set
	 * processes every property.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<String>();
	}
	
}
