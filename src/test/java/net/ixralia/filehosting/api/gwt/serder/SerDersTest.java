/*
 * Checks the GWT JSON serializers of the file hosting types: full round trips, the property names
 * each one skips, what null and non-object input give, and that enums travel as their names. Every
 * round trip goes through wire, so the value read back is parsed from JSON text, as it would be
 * after the network, and not the JSONObject that serialization built.
 */
package net.ixralia.filehosting.api.gwt.serder;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import com.google.gwt.json.client.JSONNull;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.junit.client.GWTTestCase;

import net.ixralia.core.commons.gwt.GwtSerDer;
import net.ixralia.filehosting.api.Configuration;
import net.ixralia.filehosting.api.FileHostingInfo;
import net.ixralia.filehosting.api.FileHostingItem;
import net.ixralia.filehosting.api.FileHostingPublicLink;
import net.ixralia.filehosting.api.FileType;
import net.ixralia.filehosting.api.Metadata;

public class SerDersTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "net.ixralia.FileHostingApi";
	}

	/**
	 * Prints the value and parses the text strictly; isObject keeps the result only when it is an
	 * object and gives null otherwise.
	 */
	private static JSONObject wire(JSONValue value) {
		return JSONParser.parseStrict(value.toString()).isObject();
	}

	private static FileHostingItem item() {
		FileHostingItem item = new FileHostingItem();
		item.path = "docs/a.txt";
		item.name = "a.txt";
		item.type = FileType.DIRECTORY;
		// 5000000000 is past the int range, which checks that the long survives as a JSON number.
		item.size = 5000000000L;
		Metadata metadata = new Metadata();
		metadata.key = "Content-Type";
		metadata.value = "text/plain";
		// One entry is enough to check that list elements go through the Metadata serializer both
		// ways.
		item.metadata = Arrays.asList(metadata);
		return item;
	}

	public void testRoundTrips() {
		Configuration configuration = new Configuration();
		configuration.maxFilesize = 5000000000L;
		configuration.retentionTime = 7;
		ConfigurationGwtSerDer configurations = new ConfigurationGwtSerDer();
		configuration = configurations.deserialize(wire(configurations.serialize(configuration)));
		assertEquals(5000000000L, configuration.maxFilesize);
		assertEquals(7, configuration.retentionTime);

		FileHostingInfo info = new FileHostingInfo();
		info.present = true;
		info.type = FileHostingInfo.Type.EXTERNAL;
		info.info = "about";
		FileHostingInfoGwtSerDer infos = new FileHostingInfoGwtSerDer();
		info = infos.deserialize(wire(infos.serialize(info)));
		assertTrue(info.present);
		// browsable was never set, so false here is the boolean's default carried through.
		assertFalse(info.browsable);
		assertEquals(FileHostingInfo.Type.EXTERNAL, info.type);
		assertEquals("about", info.info);

		FileHostingItemGwtSerDer items = new FileHostingItemGwtSerDer();
		FileHostingItem item = items.deserialize(wire(items.serialize(item())));
		assertEquals("docs/a.txt", item.path);
		assertEquals("a.txt", item.name);
		assertEquals(FileType.DIRECTORY, item.type);
		assertEquals(5000000000L, item.size);
		assertEquals("Content-Type", item.metadata.get(0).key);
		assertEquals("text/plain", item.metadata.get(0).value);

		FileHostingPublicLink link = new FileHostingPublicLink();
		link.url = "http://localhost/public/1";
		link.expirationDate = 4102444800000L;
		FileHostingPublicLinkGwtSerDer links = new FileHostingPublicLinkGwtSerDer();
		link = links.deserialize(wire(links.serialize(link)));
		assertEquals("http://localhost/public/1", link.url);
		assertEquals(4102444800000L, link.expirationDate);
	}

	public void testPropertiesToIgnore() {
		Set<String> ignored = Collections.singleton("retentionTime");
		JSONObject obj = new JSONObject();
		Configuration configuration = new Configuration();
		configuration.retentionTime = 7;
		new ConfigurationGwtSerDer().serializeTo(configuration, obj, ignored);
		// With retentionTime ignored, only maxFilesize is written, at its default 0, so the text
		// must be exactly this one-key object.
		assertEquals("{\"maxFilesize\":0}", obj.toString());
		// The same ignore set on the way back leaves the existing retentionTime of 7 in place.
		new ConfigurationGwtSerDer().deserializeTo(configuration, wire(obj), ignored);
		assertEquals(7, configuration.retentionTime);

		ignored = Collections.singleton("info");
		FileHostingInfo info = new FileHostingInfo();
		info.info = "kept";
		obj = new JSONObject();
		new FileHostingInfoGwtSerDer().serializeTo(info, obj, ignored);
		assertNull(obj.get("info"));
		// A different value is put under the ignored key, so keeping "kept" shows deserializeTo
		// skips the key rather than just finding it absent.
		obj.put("info", new JSONString("other"));
		new FileHostingInfoGwtSerDer().deserializeTo(info, obj, ignored);
		assertEquals("kept", info.info);

		ignored = Collections.singleton("metadata");
		FileHostingItem item = item();
		obj = new JSONObject();
		new FileHostingItemGwtSerDer().serializeTo(item, obj, ignored);
		assertNull(obj.get("metadata"));
		// obj holds no metadata here, so the list set by item() must survive the read untouched.
		new FileHostingItemGwtSerDer().deserializeTo(item, obj, ignored);
		assertEquals("text/plain", item.metadata.get(0).value);

		ignored = Collections.singleton("url");
		FileHostingPublicLink link = new FileHostingPublicLink();
		link.url = "kept";
		obj = new JSONObject();
		new FileHostingPublicLinkGwtSerDer().serializeTo(link, obj, ignored);
		assertNull(obj.get("url"));
		obj.put("url", new JSONString("other"));
		new FileHostingPublicLinkGwtSerDer().deserializeTo(link, obj, ignored);
		assertEquals("kept", link.url);

		ignored = Collections.singleton("value");
		Metadata metadata = item().metadata.get(0);
		obj = new JSONObject();
		new MetadataGwtSerDer().serializeTo(metadata, obj, ignored);
		// Ignoring value leaves key as the only property written.
		assertEquals("{\"key\":\"Content-Type\"}", obj.toString());
		new MetadataGwtSerDer().deserializeTo(metadata, obj, ignored);
		assertEquals("text/plain", metadata.value);
	}

	public void testNullAndNonObjects() {
		for (GwtSerDer<?> serder : Arrays.<GwtSerDer<?>> asList(new ConfigurationGwtSerDer(),
				new FileHostingInfoGwtSerDer(), new FileHostingItemGwtSerDer(), new FileHostingPublicLinkGwtSerDer(),
				new MetadataGwtSerDer())) {
			// Each serializer reads only JSON objects: null, a JSON string and an array all give
			// null.
			assertNull(serder.deserialize(null));
			// The string's text looks like an object, but it is a JSONString, so it still gives
			// null.
			assertNull(serder.deserialize(new JSONString("{}")));
			assertNull(serder.deserialize(JSONParser.parseStrict("[{}]")));
		}
		assertNull(new ConfigurationGwtSerDer().serialize(null));
		// JSON null gives a null enum rather than an error.
		assertNull(new FileTypeGwtSerDer().deserialize(JSONNull.getInstance()));
		assertNull(new FileHostingInfoTypeGwtSerDer().serialize(null));
	}

	public void testEnumsTravelByName() {
		// An enum is written as a quoted string holding the constant's name.
		assertEquals("\"DIRECTORY\"", new FileTypeGwtSerDer().serialize(FileType.DIRECTORY).toString());
		assertEquals(FileType.FILE, new FileTypeGwtSerDer().deserialize(new JSONString("FILE")));
		assertEquals("\"INTERNAL\"", new FileHostingInfoTypeGwtSerDer().serialize(FileHostingInfo.Type.INTERNAL)
				.toString());
		assertEquals(FileHostingInfo.Type.EXTERNAL,
				new FileHostingInfoTypeGwtSerDer().deserialize(new JSONString("EXTERNAL")));
	}
}
