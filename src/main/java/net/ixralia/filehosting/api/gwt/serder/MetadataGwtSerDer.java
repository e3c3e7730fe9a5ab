/*
 * Converts Metadata pairs to and from GWT JSON objects whose two string keys, key and value, each
 * go through the STRING helper. FileHostingItemGwtSerDer uses it to convert each element of its
 * metadata list. deserialize and serialize handle null or non-object input and create the
 * container. deserializeTo and serializeTo copy the two fields, and their overloads skip names
 * found in a given set.
 */
package net.ixralia.filehosting.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.Metadata;

public class MetadataGwtSerDer implements GwtSerDer<Metadata> {
	@Override
	public Metadata deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}
		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		} else {
			Metadata instance = new Metadata();
			deserializeTo(instance, obj);
			return instance;
		}
	}
	
	public void deserializeTo(Metadata instance, JSONObject obj) {
		instance.key = GwtSerDerUtils.STRING.deserialize(obj.get("key"));
		instance.value = GwtSerDerUtils.STRING.deserialize(obj.get("value"));
	}
	
	/**
	 * Skipped properties keep the instance's current value; for example, ignoring {"key"} replaces
	 * only value.
	 */
	public void deserializeTo(Metadata instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("key")) {
			instance.key = GwtSerDerUtils.STRING.deserialize(obj.get("key"));
		}
		if (!propertiesToIgnore.contains("value")) {
			instance.value = GwtSerDerUtils.STRING.deserialize(obj.get("value"));
		}
	}
	
	@Override
	public JSONValue serialize(Metadata instance) {
		if (instance == null) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			serializeTo(instance, obj);
			return obj;
		}
	}
	
	public void serializeTo(Metadata instance, JSONObject obj) {
		obj.put("key", GwtSerDerUtils.STRING.serialize(instance.key));
		obj.put("value", GwtSerDerUtils.STRING.serialize(instance.value));
	}
	
	public void serializeTo(Metadata instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("key")) {
			obj.put("key", GwtSerDerUtils.STRING.serialize(instance.key));
		}
		if (!propertiesToIgnore.contains("value")) {
			obj.put("value", GwtSerDerUtils.STRING.serialize(instance.value));
		}
	}
	
	/**
	 * Returns a new, empty set on each call, so nothing is ignored when it is passed on, and
	 * callers may add to it freely.
	 */
	public Set<String> propertiesToIgnore() {
		return new HashSet<String>();
	}
	
}
