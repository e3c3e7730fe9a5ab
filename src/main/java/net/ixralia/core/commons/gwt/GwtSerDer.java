package net.ixralia.core.commons.gwt;

import com.google.gwt.json.client.JSONValue;

/**
 * Turns a value of the API into its JSON form and back.
 */
public interface GwtSerDer<T> {

	T deserialize(JSONValue value);

	JSONValue serialize(T instance);

}
