/*
 * Checks, inside the GWT module, that the JavaScript overlay types give back what their setters
 * stored, and that the Java enums map to overlays whose value() is the constant's name, with null
 * giving null. Each overlay is made with create() and read back at once, so no JSON text is
 * involved.
 */
package net.ixralia.filehosting.api.gwt.js;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.junit.client.GWTTestCase;

import net.ixralia.filehosting.api.FileHostingInfo;
import net.ixralia.filehosting.api.FileType;

public class JsTypesTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		// Names the GWT module the test code is compiled and run in; it must match a module
		// descriptor on the test classpath.
		return "net.ixralia.FileHostingApi";
	}

	public void testCreateSetAndGet() {
		JsConfiguration configuration = JsConfiguration.create();
		// 5000000000 is past the int range, so reading it back shows the size is kept whole as a
		// long rather than cut to 32 bits.
		configuration.setMaxFilesize(5000000000L);
		configuration.setRetentionTime(7);
		assertEquals(Long.valueOf(5000000000L), configuration.getMaxFilesize());
		assertEquals(7, configuration.getRetentionTime());

		JsFileHostingInfo info = JsFileHostingInfo.create();
		info.setPresent(true);
		info.setType(JsFileHostingInfoType.EXTERNAL());
		info.setInfo("about");
		info.setBrowsable(false);
		assertTrue(info.getPresent());
		assertEquals("EXTERNAL", info.getType().value());
		assertEquals("about", info.getInfo());
		assertFalse(info.getBrowsable());

		JsMetadata metadata = JsMetadata.create();
		metadata.setKey("Content-Type");
		metadata.setValue("text/plain");
		// The overlay's setter takes a JsArray, so the list is a JavaScript array made by
		// createArray and cast, not a Java list.
		JsArray<JsMetadata> metadataList = JavaScriptObject.createArray().cast();
		metadataList.push(metadata);
		JsFileHostingItem item = JsFileHostingItem.create();
		item.setPath("docs/a.txt");
		item.setName("a.txt");
		item.setType(JsFileType.FILE());
		item.setSize(12L);
		item.setMetadata(metadataList);
		assertEquals("docs/a.txt", item.getPath());
		assertEquals("a.txt", item.getName());
		assertEquals("FILE", item.getType().value());
		assertEquals(Long.valueOf(12), item.getSize());
		assertEquals("Content-Type", item.getMetadata().get(0).getKey());
		assertEquals("text/plain", item.getMetadata().get(0).getValue());

		JsFileHostingPublicLink link = JsFileHostingPublicLink.create();
		link.setUrl("http://localhost/public/1");
		link.setExpirationDate(4102444800000L);
		assertEquals("http://localhost/public/1", link.getUrl());
		assertEquals(Long.valueOf(4102444800000L), link.getExpirationDate());
	}

	public void testEnumMapping() {
		assertEquals("FILE", JsFileType.create(FileType.FILE).value());
		assertEquals("DIRECTORY", JsFileType.create(FileType.DIRECTORY).value());
		assertNull(JsFileType.create(null));
		assertEquals("INTERNAL", JsFileHostingInfoType.create(FileHostingInfo.Type.INTERNAL).value());
		assertEquals("EXTERNAL", JsFileHostingInfoType.create(FileHostingInfo.Type.EXTERNAL).value());
		assertNull(JsFileHostingInfoType.create(null));
	}
}
