package com.solverix.profile.util.folialib.impl;

/**
 * Base Interface for each platforms scheduler.
 */
public interface PlatformScheduler extends ServerImplementation {
}
