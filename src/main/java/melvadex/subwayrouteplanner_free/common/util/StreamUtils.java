package melvadex.subwayrouteplanner_free.common.util;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
	/**
	 * Closes the given object if it is not null. A failure to close is ignored.
	 */
	public static void safeCloseCloseable(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}
}
