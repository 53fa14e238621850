package com.talrorio.talrorio.alive.service;

import com.talrorio.talrorio.module.trace.service.KeepAliveService;

/**
 * The keep-alive service LocationService starts and looks for by class name; the work (foreground
 * start, START_STICKY, no binding) is KeepAliveService's.
 */
public class WhiteService extends KeepAliveService {
}
