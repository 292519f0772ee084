package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for mobile-ffmpeg, which is not served here and is native Android code. It hands on to
 * the machine's ffmpeg program (Debian's ffmpeg package), run with exactly the given arguments and
 * no input. Each output line goes to the Config log callback; the end of the run goes to the
 * ExecuteCallback on the main looper, with ffmpeg's exit code or RETURN_CODE_CANCEL.
 */
public class FFmpeg {
    private static final AtomicLong nextId = new AtomicLong(1);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Set<Long> pending = ConcurrentHashMap.newKeySet();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();

    public static long executeAsync(String[] arguments, final ExecuteCallback callback) {
        final long id = nextId.getAndIncrement();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String argument : arguments) {
            command.add(argument);
        }
        final ProcessBuilder builder = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        pending.add(id);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int returnCode;
                try {
                    Process process = builder.start();
                    running.put(id, process);
                    if (cancelled.contains(id)) {
                        process.destroy();
                    }
                    readLines(process);
                    returnCode = process.waitFor();
                } catch (Exception e) {
                    returnCode = 1;
                }
                running.remove(id);
                pending.remove(id);
                final int code = cancelled.remove(id) ? Config.RETURN_CODE_CANCEL : returnCode;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(id, code);
                    }
                });
            }
        }, "ffmpeg-" + id);
        worker.start();
        return id;
    }

    /** Lines end in a newline, or in a carriage return for the progress lines. */
    private static void readLines(Process process) throws Exception {
        try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n' || c == '\r') {
                    log(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            log(line.toString());
        }
    }

    private static void log(String line) {
        LogCallback callback = Config.logCallback;
        if (callback != null && !line.isEmpty()) {
            callback.apply(new LogMessage(line));
        }
    }

    public static void cancel(long executionId) {
        if (!pending.contains(executionId)) {
            return;
        }
        cancelled.add(executionId);
        Process process = running.get(executionId);
        if (process != null) {
            process.destroy();
        }
    }
}
