package com.solverix.profile.util.folialib.impl;

import com.solverix.profile.util.folialib.FoliaLib;

/**
 * Class representing for implementation for legacy Paper servers
 */
public class LegacyPaperImplementation extends LegacySpigotImplementation {

    /**
     * Create a new instance of the ServerImplementation
     *
     * @param foliaLib Instance of FoliaLib
     */
    public LegacyPaperImplementation(FoliaLib foliaLib) {
        // Adds nothing to LegacySpigotImplementation; legacy Paper servers run the same code.
        super(foliaLib);
    }
}
