/*
 * Starts a config server over a temporary folder. Tests write config files into that folder,
 * trigger loads, and then call await with one of the conditions below so background work and
 * main-looper callbacks finish before anything is asserted. stop must run after each test to free
 * the port and clear the property.
 */
package com.brasazo.pushads;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

/** The config server stand-in on a free port of this machine, with pushads.base pointing at it. */
public class LocalConfigServer {
	public final File folder;
	private final HttpServer server;

	public LocalConfigServer() throws Exception {
		folder = Files.createTempDirectory("config").toFile();
		// Port 0 lets the OS choose the port; the real one is then read back from the bound
		// address.
		server = ConfigServer.start(0, folder);
		System.setProperty("pushads.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	public void write(String name, String... lines) throws Exception {
		// Each string becomes one line of the file, and the server encrypts the file line by line.
		Files.write(new File(folder, name).toPath(), Arrays.asList(lines));
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("pushads.base");
	}

	/** Waits, 5 seconds at most, until done holds, then lets the main looper run what it was sent. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart; after that it idles anyway, so the test sees
		// whatever state exists at that point.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Until the main looper, run now, has shown a dialog. */
	public static boolean dialogShown() {
		// Idling on every poll lets a dialog that a load posted actually be shown.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog() != null;
	}

	/** Until background loads have sent the main looper something to run. */
	public static boolean mainLooperSent() {
		return !shadowOf(Looper.getMainLooper()).isIdle();
	}
}
