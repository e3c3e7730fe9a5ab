/*
 * Converts FileHostingPublicLink objects to and from GWT JSON objects with a url string and an
 * expirationDate handled by the LONG helper. deserialize and serialize deal with null or
 * non-object input and create the result, while deserializeTo and serializeTo copy the two fields.
 * Their overloads that take a name set skip the listed properties.
 */
package net.ixralia.filehosting.api.gwt.serder;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONValue;

import java.util.HashSet;
import java.util.Set;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.filehosting.api.FileHostingPublicLink;

public class FileHostingPublicLinkGwtSerDer implements GwtSerDer<FileHostingPublicLink> {
	@Override
	public FileHostingPublicLink deserialize(JSONValue value) {
		if (value == null) {
			return null;
		}
		JSONObject obj = value.isObject();
		if (obj == null) {
			return null;
		} else {
			FileHostingPublicLink instance = new FileHostingPublicLink();
			deserializeTo(instance, obj);
			return instance;
		}
	}
	
	public void deserializeTo(FileHostingPublicLink instance, JSONObject obj) {
		instance.url = GwtSerDerUtils.STRING.deserialize(obj.get("url"));
		// expirationDate is read and written through the same LONG helper, so both directions use
		// one encoding.
		instance.expirationDate = GwtSerDerUtils.LONG.deserialize(obj.get("expirationDate"));
	}
	
	public void deserializeTo(FileHostingPublicLink instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("url")) {
			instance.url = GwtSerDerUtils.STRING.deserialize(obj.get("url"));
		}
		if (!propertiesToIgnore.contains("expirationDate")) {
			instance.expirationDate = GwtSerDerUtils.LONG.deserialize(obj.get("expirationDate"));
		}
	}
	
	@Override
	public JSONValue serialize(FileHostingPublicLink instance) {
		if (instance == null) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			serializeTo(instance, obj);
			return obj;
		}
	}
	
	public void serializeTo(FileHostingPublicLink instance, JSONObject obj) {
		obj.put("url", GwtSerDerUtils.STRING.serialize(instance.url));
		obj.put("expirationDate", GwtSerDerUtils.LONG.serialize(instance.expirationDate));
	}
	
	/**
	 * A property named in the set is not put at all, so obj lacks that key unless it already had
	 * one; for example, {"url"} adds only expirationDate to the object.
	 */
	public void serializeTo(FileHostingPublicLink instance, JSONObject obj, Set<String> propertiesToIgnore) {
		if (!propertiesToIgnore.contains("url")) {
			obj.put("url", GwtSerDerUtils.STRING.serialize(instance.url));
		}
		if (!propertiesToIgnore.contains("expirationDate")) {
			obj.put("expirationDate", GwtSerDerUtils.LONG.serialize(instance.expirationDate));
		}
	}
	
	public Set<String> propertiesToIgnore() {
		return new HashSet<String>();
	}
	
}
