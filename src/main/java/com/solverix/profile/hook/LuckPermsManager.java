/*
 * Keeps the main plugin instance passed in at construction.
 */
package com.solverix.profile.hook;

import com.solverix.profile.RexaProfile;

public class LuckPermsManager {

    private final RexaProfile plugin;

    public LuckPermsManager(RexaProfile plugin) {
        this.plugin = plugin;
    }
}
