/*
 * Static helpers that strip or collapse whitespace and cut strings to a length.
 */
package melvadex.subwayrouteplanner_free.common.util;

import java.util.regex.Pattern;

public final class StringUtils {
	private static final Pattern SPACE_PATTERN,
			EXTRA_SPACES_PATTERN;
	
	static {
		SPACE_PATTERN = Pattern.compile("\\s");
		EXTRA_SPACES_PATTERN = Pattern.compile("\\s{2,}");
	}
	
	public static String deleteSpaces(String str) {
		return SPACE_PATTERN.matcher(str).replaceAll("");
	}
	
	public static String deleteExtraSpaces(String str) {
		return EXTRA_SPACES_PATTERN.matcher(str.trim()).replaceAll(" ");
	}
	
	public static String limitLength(String str, int limit) {
		// The ellipsis is added after the cut, so limit 5 on "abcdefg" gives "abcde...", eight
		// characters.
		return (str.length() > limit) ? str.substring(0, limit)+"..." : str;
	}
}
