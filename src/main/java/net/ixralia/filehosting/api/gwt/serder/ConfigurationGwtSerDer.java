/*
 * Converts Configuration objects to and from GWT JSON objects with two keys: maxFilesize goes
 * through the LONG helper and retentionTime through INT. deserialize and serialize handle null or
 * non-object input and create the container. They then hand off to deserializeTo or serializeTo,
 * which copy the fields. The overloads that take a set of names skip any property whose key is in
 * that set.
 */
package net.ixralia.filehosting.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.Configuration;

public class ConfigurationGwtSerDer implements GwtSerDer<Configuration> {
	@Override
	public Configuration deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}
		// isObject() returns null for any JSON value that is not an object, such as an array or a
		// string, so those inputs also give null rather than an exception.
		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		} else {
			Configuration instance = new Configuration();
			deserializeTo(instance, obj);
			return instance;
		}
	}
	
	public void deserializeTo(Configuration instance, JSONObject obj) {
		instance.maxFilesize = GwtSerDerUtils.LONG.deserialize(obj.get("maxFilesize"));
		instance.retentionTime = GwtSerDerUtils.INT.deserialize(obj.get("retentionTime"));
	}
	
	/**
	 * A skipped property keeps whatever the instance already held; for example, ignoring
	 * {"retentionTime"} updates only maxFilesize.
	 */
	public void deserializeTo(Configuration instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("maxFilesize")) {
			instance.maxFilesize = GwtSerDerUtils.LONG.deserialize(obj.get("maxFilesize"));
		}
		if (!propertiesToIgnore.contains("retentionTime")) {
			instance.retentionTime = GwtSerDerUtils.INT.deserialize(obj.get("retentionTime"));
		}
	}
	
	@Override
	public JSONValue serialize(Configuration instance) {
		if (instance == null) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			serializeTo(instance, obj);
			return obj;
		}
	}
	
	public void serializeTo(Configuration instance, JSONObject obj) {
		obj.put("maxFilesize", GwtSerDerUtils.LONG.serialize(instance.maxFilesize));
		obj.put("retentionTime", GwtSerDerUtils.INT.serialize(instance.retentionTime));
	}
	
	public void serializeTo(Configuration instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("maxFilesize")) {
			obj.put("maxFilesize", GwtSerDerUtils.LONG.serialize(instance.maxFilesize));
		}
		if (!propertiesToIgnore.contains("retentionTime")) {
			obj.put("retentionTime", GwtSerDerUtils.INT.serialize(instance.retentionTime));
		}
	}
	
	public Set<String> propertiesToIgnore() {
		return new HashSet<String>();
	}
	
}
