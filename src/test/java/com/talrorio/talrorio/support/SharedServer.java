package com.talrorio.talrorio.support;

import java.nio.file.Paths;

import backend.BackendServer;

/** Holds the one backend stand-in of a test run, on a free loopback port. */
public final class SharedServer {
    public static BackendServer server;

    private SharedServer() {
    }

    static synchronized void start() {
        if (server == null) {
            server = BackendServer.start(0, Paths.get("stubs/server/seed.json"));
            System.setProperty("talrorio.server", server.baseUrl());
        }
    }
}
