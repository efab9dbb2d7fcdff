// Replacement for mobile-ffmpeg (native Android code, not served here): one line of ffmpeg's output;
// a() is the shrunk name of its text.
package com.arthenica.mobileffmpeg;

public class LogMessage {
    private final long executionId;
    private final String text;

    public LogMessage(long executionId, String text) {
        this.executionId = executionId;
        this.text = text;
    }

    public long getExecutionId() {
        return executionId;
    }

    public String a() {
        return text;
    }
}
