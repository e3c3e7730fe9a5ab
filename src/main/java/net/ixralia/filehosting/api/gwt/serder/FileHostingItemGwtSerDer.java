/*
 * Maps FileHostingItem objects to and from GWT JSON objects with the keys path, name, type, size
 * and metadata. The strings and size go through the GwtSerDerUtils helpers, and type is handed to
 * FileTypeGwtSerDer as an enum name. metadata is handled by a ListSerDer that applies
 * MetadataGwtSerDer to each element. deserialize and serialize do the null check and create the
 * container before calling deserializeTo and serializeTo, which copy the fields.
 */
package net.ixralia.filehosting.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.FileHostingItem;
import net.ixralia.filehosting.api.Metadata;

public class FileHostingItemGwtSerDer implements GwtSerDer<FileHostingItem> {
	@Override
	public FileHostingItem deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}
		// Only a JSON object is accepted; isObject() gives null for arrays, strings and JSON null,
		// and the method then returns null.
		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		} else {
			FileHostingItem instance = new FileHostingItem();
			deserializeTo(instance, obj);
			return instance;
		}
	}
	
	public void deserializeTo(FileHostingItem instance, JSONObject obj) {
		instance.path = GwtSerDerUtils.STRING.deserialize(obj.get("path"));
		instance.name = GwtSerDerUtils.STRING.deserialize(obj.get("name"));
		instance.type = new FileTypeGwtSerDer().deserialize(obj.get("type"));
		instance.size = GwtSerDerUtils.LONG.deserialize(obj.get("size"));
		// Wraps MetadataGwtSerDer in a ListSerDer so that each element becomes one Metadata entry
		// in the list.
		instance.metadata = new GwtSerDerUtils.ListSerDer<Metadata>(new MetadataGwtSerDer()).deserialize(obj.get("metadata"));
	}
	
	/**
	 * Properties whose names are in the set are left as they are on instance; for example, a set
	 * holding "metadata" leaves any list already there untouched.
	 */
	public void deserializeTo(FileHostingItem instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("path")) {
			instance.path = GwtSerDerUtils.STRING.deserialize(obj.get("path"));
		}
		if (!propertiesToIgnore.contains("name")) {
			instance.name = GwtSerDerUtils.STRING.deserialize(obj.get("name"));
		}
		if (!propertiesToIgnore.contains("type")) {
			instance.type = new FileTypeGwtSerDer().deserialize(obj.get("type"));
		}
		if (!propertiesToIgnore.contains("size")) {
			instance.size = GwtSerDerUtils.LONG.deserialize(obj.get("size"));
		}
		if (!propertiesToIgnore.contains("metadata")) {
			instance.metadata = new GwtSerDerUtils.ListSerDer<Metadata>(new MetadataGwtSerDer()).deserialize(obj.get("metadata"));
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
	
	/**
	 * put replaces any value already stored under the same key, so calling this on a reused obj
	 * overwrites all five keys.
	 */
	public void serializeTo(FileHostingItem instance, JSONObject obj) {
		obj.put("path", GwtSerDerUtils.STRING.serialize(instance.path));
		obj.put("name", GwtSerDerUtils.STRING.serialize(instance.name));
		obj.put("type", new FileTypeGwtSerDer().serialize(instance.type));
		obj.put("size", GwtSerDerUtils.LONG.serialize(instance.size));
		obj.put("metadata", new GwtSerDerUtils.ListSerDer<Metadata>(new MetadataGwtSerDer()).serialize(instance.metadata));
	}
	
	public void serializeTo(FileHostingItem instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("path")) {
			obj.put("path", GwtSerDerUtils.STRING.serialize(instance.path));
		}
		if (!propertiesToIgnore.contains("name")) {
			obj.put("name", GwtSerDerUtils.STRING.serialize(instance.name));
		}
		if (!propertiesToIgnore.contains("type")) {
			obj.put("type", new FileTypeGwtSerDer().serialize(instance.type));
		}
		if (!propertiesToIgnore.contains("size")) {
			obj.put("size", GwtSerDerUtils.LONG.serialize(instance.size));
		}
		if (!propertiesToIgnore.contains("metadata")) {
			obj.put("metadata", new GwtSerDerUtils.ListSerDer<Metadata>(new MetadataGwtSerDer()).serialize(instance.metadata));
		}
	}
	
	public Set<String> propertiesToIgnore() {
		return new HashSet<String>();
	}
	
}
