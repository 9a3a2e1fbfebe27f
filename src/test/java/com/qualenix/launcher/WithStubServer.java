/*
 * Gives subclassing test classes a StubServer and an empty gesture cache around each case, through
 * JUnit's before and after hooks. JUnit runs this setUp before a subclass's own @Before methods
 * and this tearDown after its @After methods, so subclasses always see the server running.
 */
package com.qualenix.launcher;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

import static com.qualenix.launcher.LauncherActivityTest.awaitSync;
import static com.qualenix.launcher.LauncherActivityTest.resetCache;

/**
 * Around each case of the screen and sync tests: the stand-in server is up and the gesture cache
 * starts empty; at the end the last sync is awaited before the server stops.
 */
public abstract class WithStubServer {
    protected StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        resetCache();
    }

    @After
    public void tearDown() throws Exception {
        // Awaited before stopping so the last sync is not left running against a stopped server.
        awaitSync();
        server.stop();
        // Cleared at the end too, so a case that fails part way leaves no cache for the next test
        // class.
        resetCache();
    }
}
