/*
 * Checked error that SvgPathParser throws on malformed path data; it carries no message.
 */
package melvadex.subwayrouteplanner_free.common.util.svgpathparser;

public class SvgPathSyntaxException extends Exception {}
