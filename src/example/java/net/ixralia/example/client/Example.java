/*
 * Builds a form in the page element with id "form". Each click then stores the typed content at
 * the typed path, lists that path's folder and shares the file, adding each outcome to the element
 * with id "results". The three server calls are chained: each starts only inside the previous
 * call's success handler. A failure therefore stops the chain at that step, and Step writes the
 * error instead. The content is sent base64-encoded inside a Stream.
 */
package net.ixralia.example.client;

import java.util.Date;
import java.util.List;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.Stream;
import net.ixralia.filehosting.api.FileHostingItem;
import net.ixralia.filehosting.api.FileHostingPublicLink;
import net.ixralia.filehosting.api.IFileHostingAsync;
import net.ixralia.filehosting.api.gwt.endpoint.FileHostingGwtEndpoint;

/**
 * Stores the text of the page as a file of the page's server, lists the file's folder, shares the
 * file and shows the link, writing each result on the page.
 */
public class Example implements EntryPoint {

	private final IFileHostingAsync fileHosting = new FileHostingGwtEndpoint("example-session", "example.org");
	private final TextBox path = new TextBox();
	private final TextBox content = new TextBox();

	@Override
	public void onModuleLoad() {
		path.setValue("docs/hello.txt");
		content.setValue("Hello, file hosting!");
		RootPanel form = RootPanel.get("form");
		form.add(new Label("Path"));
		form.add(path);
		form.add(new Label("Content"));
		form.add(content);
		form.add(new Button("Store, list and share", (ClickHandler) event -> run()));
	}

	private void run() {
		String file = path.getValue();
		// The folder is everything before the last slash: "docs/hello.txt" gives "docs", and a
		// path with no slash lists "".
		String folder = file.contains("/") ? file.substring(0, file.lastIndexOf('/')) : "";
		fileHosting.store(file, Stream.create(base64(content.getValue())), new Step<Void>() {
			@Override
			public void success(Void value) {
				show(new Label("Stored " + file));
				fileHosting.list(folder, new Step<List<FileHostingItem>>() {
					@Override
					public void success(List<FileHostingItem> items) {
						StringBuilder listing = new StringBuilder("Folder '" + folder + "' holds:");
						for (FileHostingItem item : items) {
							listing.append(" " + item.name + " (" + item.type + ", " + item.size + " bytes)");
						}
						show(new Label(listing.toString()));
						share(file);
					}
				});
			}
		});
	}

	private void share(String file) {
		// Passing null for both the download limit and the expiration date leaves the share's
		// lifetime to the configuration's retentionTime.
		fileHosting.share(file, null, null, new Step<FileHostingPublicLink>() {
			@Override
			public void success(FileHostingPublicLink link) {
				// expirationDate is in epoch milliseconds, so it can go straight into Date.
				show(new Label("Shared until " + new Date(link.expirationDate) + " at:"));
				show(new Anchor(link.url, link.url));
			}
		});
	}

	/**
	 * The host page must contain an element with id "results", because RootPanel.get gives no
	 * panel for a missing id.
	 */
	private static void show(Widget result) {
		RootPanel.get("results").add(result);
	}

	/**
	 * encodeURIComponent followed by unescape turns the text into one character per UTF-8 byte,
	 * which btoa needs; otherwise btoa throws on characters beyond Latin-1.
	 */
	private static native String base64(String text) /*-{
    return $wnd.btoa(unescape(encodeURIComponent(text)));
	}-*/;

	/**
	 * A step whose failure is written on the page.
	 */
	private abstract static class Step<T> implements AsyncHandler<T> {
		@Override
		public void failure(Throwable e) {
			show(new Label("Failed: " + e.getMessage()));
		}
	}
}
