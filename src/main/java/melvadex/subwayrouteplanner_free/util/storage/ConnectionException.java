/*
 * Thrown when Connection cannot open the request body stream.
 */
package melvadex.subwayrouteplanner_free.util.storage;

final class ConnectionException extends Exception {}
