// Replacement for mobile-ffmpeg (native Android code, not served here): one line of ffmpeg's output;
// a() is the shrunk name of its text.
package com.arthenica.mobileffmpeg;

public class LogMessage {
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
