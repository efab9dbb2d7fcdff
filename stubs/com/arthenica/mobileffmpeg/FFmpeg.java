// Replacement for mobile-ffmpeg (native Android code, not served here): hands the arguments to the
// machine's ffmpeg program on a background thread and reports its exit code on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong nextId = new AtomicLong(1);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Map<Long, Boolean> cancelled = new ConcurrentHashMap<>();

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = nextId.getAndIncrement();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            int returnCode = run(id, arguments);
            mainHandler.post(() -> callback.apply(id, returnCode));
        }, "ffmpeg-" + id);
        worker.start();
        return id;
    }

    private static int run(long id, String[] arguments) {
        // This stub starts the machine's ffmpeg program as a separate process, with -nostdin put
        // ahead of the given arguments, whereas mobile-ffmpeg runs its own bundled native ffmpeg
        // inside the app's process.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            running.put(id, process);
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = output.readLine()) != null) {
                    Config.log(line);
                }
            }
            int exitCode = process.waitFor();
            return cancelled.remove(id) != null ? Config.RETURN_CODE_CANCEL : exitCode;
        } catch (Exception e) {
            Config.log(String.valueOf(e));
            return cancelled.remove(id) != null ? Config.RETURN_CODE_CANCEL : 1;
        } finally {
            running.remove(id);
        }
    }

    /** Ends every running command. */
    public static void cancel() {
        for (Long id : running.keySet()) {
            cancel(id);
        }
    }

    public static void cancel(long executionId) {
        Process process = running.get(executionId);
        if (process != null) {
            cancelled.put(executionId, true);
            process.destroy();
        }
    }
}
