/*
 * Covers URL setup failures, unexpected HTTP codes and unexpected status bytes.
 */
package melvadex.subwayrouteplanner_free.util.storage;

final class UnknownException extends Exception {}
