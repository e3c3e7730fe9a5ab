/*
 * Provides serders for strings, longs, ints, booleans and streams, a list serder that applies an
 * element serder at each index, and an enum reader. Every deserializer first asks the JSONValue
 * for its expected kind with isString, isNumber, isBoolean, isObject or isArray. So a Java null,
 * JSON null or a value of another kind all come back as Java null rather than as an exception.
 * EndpointRequestCallback reads a reply's "message" through STRING, and RestBusImpl reads
 * "requestId" and "statusCode" through STRING and INT.
 */
package net.ixralia.core.commons.gwt;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

import net.ixralia.core.api.Stream;

/**
 * Serders of the plain values that the API's objects are made of. Each one gives null for a null
 * value, and reads null from JSON null or from JSON of another kind.
 */
public class GwtSerDerUtils {

	public static final GwtSerDer<String> STRING = new GwtSerDer<String>() {
		@Override
		public String deserialize(JSONValue value) {
			JSONString s = value == null ? null : value.isString();
			return s == null ? null : s.stringValue();
		}

		@Override
		public JSONValue serialize(String instance) {
			return instance == null ? null : new JSONString(instance);
		}
	};

	public static final GwtSerDer<Long> LONG = new GwtSerDer<Long>() {
		@Override
		public Long deserialize(JSONValue value) {
			JSONNumber n = value == null ? null : value.isNumber();
			// JSON numbers are doubles, so a fraction is dropped by the cast (3.9 reads as 3), and
			// longs beyond 2^53 do not keep every digit in either direction.
			return n == null ? null : (long) n.doubleValue();
		}

		@Override
		public JSONValue serialize(Long instance) {
			return instance == null ? null : new JSONNumber(instance);
		}
	};

	public static final GwtSerDer<Integer> INT = new GwtSerDer<Integer>() {
		@Override
		public Integer deserialize(JSONValue value) {
			JSONNumber n = value == null ? null : value.isNumber();
			// The cast drops any fraction, so 2.7 reads as 2.
			return n == null ? null : (int) n.doubleValue();
		}

		@Override
		public JSONValue serialize(Integer instance) {
			return instance == null ? null : new JSONNumber(instance);
		}
	};

	public static final GwtSerDer<Boolean> BOOLEAN = new GwtSerDer<Boolean>() {
		@Override
		public Boolean deserialize(JSONValue value) {
			JSONBoolean b = value == null ? null : value.isBoolean();
			return b == null ? null : b.booleanValue();
		}

		@Override
		public JSONValue serialize(Boolean instance) {
			return instance == null ? null : JSONBoolean.getInstance(instance);
		}
	};

	/**
	 * A stream travels as the JSON object {"data": "<base64>"} that it overlays.
	 */
	public static final GwtSerDer<Stream> STREAM = new GwtSerDer<Stream>() {
		@Override
		public Stream deserialize(JSONValue value) {
			JSONObject obj = value == null ? null : value.isObject();
			// Any JSON object is accepted without checking its fields, so whether it holds "data"
			// is only seen when getData is read.
			return obj == null ? null : obj.getJavaScriptObject().<Stream> cast();
		}

		@Override
		public JSONValue serialize(Stream instance) {
			// Wraps the overlay's own JavaScript object, so the stream goes out as the same
			// {"data": ...} shape it was read from.
			return instance == null ? null : new JSONObject(instance);
		}
	};

	/**
	 * Applies the given element serder to each index in order, so a list of FileHostingItem only
	 * needs the item serder.
	 */
	public static class ListSerDer<T> implements GwtSerDer<List<T>> {
		private final GwtSerDer<T> elementSerDer;

		public ListSerDer(GwtSerDer<T> elementSerDer) {
			this.elementSerDer = elementSerDer;
		}

		@Override
		public List<T> deserialize(JSONValue value) {
			JSONArray array = value == null ? null : value.isArray();
			if (array == null) {
				return null;
			}
			List<T> list = new ArrayList<>(array.size());
			for (int i = 0; i < array.size(); i++) {
				// A JSON null or mismatched element becomes a null entry instead of being skipped,
				// so the list keeps the array's size and positions.
				list.add(elementSerDer.deserialize(array.get(i)));
			}
			return list;
		}

		@Override
		public JSONValue serialize(List<T> instance) {
			if (instance == null) {
				return null;
			}
			JSONArray array = new JSONArray();
			for (int i = 0; i < instance.size(); i++) {
				array.set(i, elementSerDer.serialize(instance.get(i)));
			}
			return array;
		}
	}

	/**
	 * The constant of enumType that the JSON string names; null for JSON that is no string.
	 */
	public static <E extends Enum<E>> E deserializeEnum(Class<E> enumType, JSONValue value) {
		String name = STRING.deserialize(value);
		// Enum.valueOf is case-sensitive and throws IllegalArgumentException for a name that is no
		// constant, e.g. "folder" for FileType.
		return name == null ? null : Enum.valueOf(enumType, name);
	}

}
