package net.ixralia.filehosting.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.FileHostingItem;
import net.ixralia.filehosting.api.Metadata;

/**
 * Maps FileHostingItem to a JSON object keyed "path", "name", "type", "size" and "metadata". Key
 * names must match on both sides for a round trip.
 */
public class FileHostingItemGwtSerDer implements GwtSerDer<FileHostingItem> {
	@Override
	public FileHostingItem deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}
		// Null or non-object input gives null instead of an instance.
		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		} else {
			FileHostingItem instance = new FileHostingItem();
			deserializeTo(instance, obj);
			return instance;
		}
	}
	
	/**
	 * Overwrites all five fields. obj must be non-null.
	 */
	public void deserializeTo(FileHostingItem instance, JSONObject obj) {
		JSONValue pathv = obj.get("path");
		instance.path = GwtSerDerUtils.STRING.deserialize(pathv);
		JSONValue namev = obj.get("name");
		instance.name = GwtSerDerUtils.STRING.deserialize(namev);
		JSONValue typev = obj.get("type");
		instance.type = new net.ixralia.filehosting.api.gwt.serder.FileTypeGwtSerDer().deserialize(typev);
		JSONValue sizev = obj.get("size");
		instance.size = GwtSerDerUtils.LONG.deserialize(sizev);
		JSONValue metadatav = obj.get("metadata");
		// Metadata is a JSON list, and each of its elements goes through MetadataGwtSerDer.
		instance.metadata = new GwtSerDerUtils.ListSerDer<Metadata>(new net.ixralia.filehosting.api.gwt.serder.MetadataGwtSerDer()).deserialize(metadatav);
	}
	
	/**
	 * Ignored fields keep their current value on the instance, so a partial object can be filled
	 * in place. The set must be non-null.
	 */
	public void deserializeTo(FileHostingItem instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("path")) {
			JSONValue pathv = obj.get("path");
			instance.path = GwtSerDerUtils.STRING.deserialize(pathv);
		}
		if (!propertiesToIgnore.contains("name")) {
			JSONValue namev = obj.get("name");
			instance.name = GwtSerDerUtils.STRING.deserialize(namev);
		}
		if (!propertiesToIgnore.contains("type")) {
			JSONValue typev = obj.get("type");
			instance.type = new net.ixralia.filehosting.api.gwt.serder.FileTypeGwtSerDer().deserialize(typev);
		}
		if (!propertiesToIgnore.contains("size")) {
			JSONValue sizev = obj.get("size");
			instance.size = GwtSerDerUtils.LONG.deserialize(sizev);
		}
		if (!propertiesToIgnore.contains("metadata")) {
			JSONValue metadatav = obj.get("metadata");
			instance.metadata = new GwtSerDerUtils.ListSerDer<Metadata>(new net.ixralia.filehosting.api.gwt.serder.MetadataGwtSerDer()).deserialize(metadatav);
		}
	}
	
	@Override
	public JSONValue serialize(FileHostingItem instance) {
		if (instance == null) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			serializeTo(instance, obj);
			return obj;
		}
	}
	
	public void serializeTo(FileHostingItem instance, JSONObject obj) {
		obj.put("path", GwtSerDerUtils.STRING.serialize(instance.path));
		obj.put("name", GwtSerDerUtils.STRING.serialize(instance.name));
		// The type is written as the FileType constant name via FileTypeGwtSerDer.
		obj.put("type", new net.ixralia.filehosting.api.gwt.serder.FileTypeGwtSerDer().serialize(instance.type));
		obj.put("size", GwtSerDerUtils.LONG.serialize(instance.size));
		obj.put("metadata", new GwtSerDerUtils.ListSerDer<Metadata>(new net.ixralia.filehosting.api.gwt.serder.MetadataGwtSerDer()).serialize(instance.metadata));
	}
	
	/**
	 * Keys in propertiesToIgnore are skipped, leaving any value obj already has under them.
	 */
	public void serializeTo(FileHostingItem instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("path")) {
			obj.put("path", GwtSerDerUtils.STRING.serialize(instance.path));
		}
		if (!propertiesToIgnore.contains("name")) {
			obj.put("name", GwtSerDerUtils.STRING.serialize(instance.name));
		}
		if (!propertiesToIgnore.contains("type")) {
			obj.put("type", new net.ixralia.filehosting.api.gwt.serder.FileTypeGwtSerDer().serialize(instance.type));
		}
		if (!propertiesToIgnore.contains("size")) {
			obj.put("size", GwtSerDerUtils.LONG.serialize(instance.size));
		}
		if (!propertiesToIgnore.contains("metadata")) {
			obj.put("metadata", new GwtSerDerUtils.ListSerDer<Metadata>(new net.ixralia.filehosting.api.gwt.serder.MetadataGwtSerDer()).serialize(instance.metadata));
		}
	}
	
	/**
	 * A new empty set on each call, so no field is ignored by default.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<String>();
	}
	
}
