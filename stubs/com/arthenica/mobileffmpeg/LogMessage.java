package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg, which is not served here: one line of ffmpeg's output.
 */
public class LogMessage {
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
