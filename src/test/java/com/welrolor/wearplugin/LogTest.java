/*
 * Checks that a Steps log call reaches a LogServer over HTTP, prefixed with the device id
 * Device.setUp stores. The server listens on a free port chosen by port 0, and the
 * fit2flee.logServer property is pointed at it, then put back in finally.
 */
package com.welrolor.wearplugin;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import logserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class LogTest
{
	@Test
	public void logCallsReachTheLogServerWithTheDeviceId() throws Exception
	{
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		HttpServer server = LogServer.start(0, new PrintStream(printed, true));
		String configured = System.getProperty("fit2flee.logServer");
		System.setProperty("fit2flee.logServer", "http://127.0.0.1:" + server.getAddress().getPort());
		try
		{
			Device.setUp(true, true);
			Device.launch();
			Steps.LogToService("GAME", "zombie spotted & near");

			String expected = "[5e7a1d0c9b2f4e61] GAME: zombie spotted & near";
			// Posting happens off the test thread, so the output is polled up to 100 times at 100
			// ms, about ten seconds.
			for (int i = 0; i < 100 && !printed.toString("UTF-8").contains(expected); i++)
			{
				Thread.sleep(100);
			}
			assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains(expected));
			// This line comes from the service itself when launch starts it, not from the test's
			// own call.
			assertTrue(printed.toString("UTF-8").contains("[5e7a1d0c9b2f4e61] STEPSSERVICE: start steps service"));
		}
		finally
		{
			System.setProperty("fit2flee.logServer", configured);
			server.stop(0);
		}
	}
}
