package net.ixralia.restbus.api.gwt;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.commons.gwt.EndpointRequestCallback;

/**
 * Hands a rest bus reply to its handler by EndpointRequestCallback's rules.
 */
public abstract class AsyncHandlerAdapter<T> extends EndpointRequestCallback<T> {

	public AsyncHandlerAdapter(AsyncHandler<T> handler) {
		super(handler);
	}
}
