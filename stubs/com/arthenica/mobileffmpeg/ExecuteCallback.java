// Replacement for mobile-ffmpeg (native Android code, not served here): called on the main thread
// when a command ends; 0 is success, 255 a cancelled command.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
