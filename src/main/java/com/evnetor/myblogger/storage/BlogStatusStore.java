/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.evnetor.myblogger.storage;

public interface BlogStatusStore {
}
