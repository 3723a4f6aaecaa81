package com.solverix.profile.util.folialib.wrapper.task;

/**
 * The task handed to a scheduled consumer
 */
public class WrappedTask {
}
