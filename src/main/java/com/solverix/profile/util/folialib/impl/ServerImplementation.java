package com.solverix.profile.util.folialib.impl;

import com.solverix.profile.util.folialib.wrapper.task.WrappedTask;

import java.util.function.Consumer;

/**
 * Schedules tasks on the server
 */
public interface ServerImplementation {

    /**
     * Run a task off the main thread
     *
     * @param consumer Task to run
     */
    void runAsync(Consumer<WrappedTask> consumer);

    /**
     * Run a task on the main thread after a delay
     *
     * @param consumer Task to run
     * @param delay    Delay in ticks
     */
    void runLater(Consumer<WrappedTask> consumer, long delay);
}
