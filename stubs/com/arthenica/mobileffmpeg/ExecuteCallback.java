package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg, which is not served here: told the end of a run.
 */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
