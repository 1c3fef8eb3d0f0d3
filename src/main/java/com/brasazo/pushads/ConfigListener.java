/*
 * Callbacks that report whether a config load succeeded or failed.
 */
package com.brasazo.pushads;

interface ConfigListener {
	void onConfigLoadSuccess();
	void onConfigLoadFailed();
}
