/*
 * Splits a URL with one case-insensitive regex match made in the constructor; each getter returns
 * one capture group of that match, so call them only when isParsed is true.
 */
package melvadex.subwayrouteplanner_free.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url pattern:
 * ^((?:https?|ftp)://)?(?:www\.)?([^/?#]+)(([^?#]+)?([^#]+)?(.+)?)$
 */
public class UrlComponents {
	
	private final static Pattern PATTERN;
	
	static {
		PATTERN = Pattern.compile("^((?:https?|ftp)://)?(?:www\\.)?([^/?#]+)(([^?#]+)?([^#]+)?(.+)?)$", Pattern.CASE_INSENSITIVE);
	}
	
	private final Matcher mMatcher;
	private final boolean mParsed;
	
	public UrlComponents(String url) {
		mMatcher = PATTERN.matcher(url);
		mParsed = mMatcher.find();
	}
	
	public boolean isParsed() { return mParsed; }
	
	public String getProtocol() {
		return mMatcher.group(1);
	}
	
	public String getDomain() {
		return mMatcher.group(2);
	}
	
	public String getDomainRelative() {
		return mMatcher.group(3);
	}
	
	public String getPath() {
		return mMatcher.group(4);
	}
	
	public String getParams() {
		return mMatcher.group(5);
	}
	
	public String getHash() {
		return mMatcher.group(6);
	}
}
