package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg, which is not served here: handed each line that ffmpeg prints.
 */
public interface LogCallback {
    void apply(LogMessage message);
}
