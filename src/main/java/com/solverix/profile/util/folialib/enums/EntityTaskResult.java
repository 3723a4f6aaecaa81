package com.solverix.profile.util.folialib.enums;

/**
 * The result of scheduling a task on an entity. The result can only be one of these types.<br>
 * {@link EntityTaskResult#SUCCESS}, {@link EntityTaskResult#ENTITY_RETIRED},
 * {@link EntityTaskResult#SCHEDULER_RETIRED}
 */
public enum EntityTaskResult {
    /**
     * The task was successfully scheduled.<br>
     */
    SUCCESS,
    /**
     * The entity was retired.
     */
    ENTITY_RETIRED,
    /**
     * The scheduler was retired.
     */
    SCHEDULER_RETIRED
}
