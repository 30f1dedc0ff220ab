/*
 * Base type for the workspace jobs that rewrite a project's Makefile.
 */
package com.qualcomm.hexagon.maked;

import org.eclipse.core.runtime.jobs.Job;

abstract class HexagonMakefileWriterJob extends Job {
    public HexagonMakefileWriterJob (String name) {
        super(name);
    }
}
