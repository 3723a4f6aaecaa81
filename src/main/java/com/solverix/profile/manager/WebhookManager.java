/*
 * Keeps the main plugin instance passed in at construction.
 */
package com.solverix.profile.manager;

import com.solverix.profile.RexaProfile;

public class WebhookManager {

    private final RexaProfile plugin;

    public WebhookManager(RexaProfile plugin) {
        this.plugin = plugin;
    }
}
