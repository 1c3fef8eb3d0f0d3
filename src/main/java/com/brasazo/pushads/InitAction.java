/*
 * A one-method interface, so tests can pass a lambda that counts calls.
 */
package com.brasazo.pushads;

/** What the caller does once the config is loaded, or failed to load. */
public interface InitAction {
	void afterInit();
}
