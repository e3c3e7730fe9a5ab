package java.util.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * GWT's JRE has no CompletableFuture: this is the part of it that the library's promise APIs use.
 * A browser has one thread, so the actions run on the thread that completes the future, or at
 * once when it is already complete.
 */
public class CompletableFuture<T> {

	private boolean done;
	private T value;
	private Throwable exception;
	private final List<Runnable> actions = new ArrayList<>();

	public boolean complete(T value) {
		return finish(value, null);
	}

	public boolean completeExceptionally(Throwable ex) {
		return finish(null, ex);
	}

	/**
	 * The returned future completes with this one's outcome once action has run, or with what
	 * action threw when this one completed normally.
	 */
	public CompletableFuture<T> whenComplete(BiConsumer<? super T, ? super Throwable> action) {
		CompletableFuture<T> next = new CompletableFuture<>();
		Runnable run = () -> {
			try {
				action.accept(value, exception);
			} catch (Throwable thrown) {
				next.finish(null, exception != null ? exception : thrown);
				return;
			}
			next.finish(value, exception);
		};
		if (done) {
			run.run();
		} else {
			actions.add(run);
		}
		return next;
	}

	private boolean finish(T value, Throwable exception) {
		if (done) {
			return false;
		}
		done = true;
		this.value = value;
		this.exception = exception;
		for (Runnable action : actions) {
			action.run();
		}
		actions.clear();
		return true;
	}
}
