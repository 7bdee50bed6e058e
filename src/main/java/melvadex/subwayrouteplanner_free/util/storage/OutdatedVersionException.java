/*
 * Thrown when the server's status byte reports an outdated client.
 */
package melvadex.subwayrouteplanner_free.util.storage;

final class OutdatedVersionException extends Exception {}
