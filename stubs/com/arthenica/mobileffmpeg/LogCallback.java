// Replacement for mobile-ffmpeg (native Android code, not served here): gets each line ffmpeg prints.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
