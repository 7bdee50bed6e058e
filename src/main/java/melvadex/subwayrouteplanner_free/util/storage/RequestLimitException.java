/*
 * Thrown by Connection when the server answers with HTTP 429.
 */
package melvadex.subwayrouteplanner_free.util.storage;

final class RequestLimitException extends Exception {}
