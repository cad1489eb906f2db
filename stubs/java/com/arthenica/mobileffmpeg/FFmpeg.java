// Stand-in written for this project; replaces mobile-ffmpeg's FFmpeg
// (com.arthenica:mobile-ffmpeg). Instead of the bundled native library it runs the system
// `ffmpeg` program (found on the PATH) in a background thread and posts the return code to the
// callback on the main thread. Output (stdout and stderr) is appended to
// ${java.io.tmpdir}/mobile-ffmpeg-stand-in.log so the process can never block on a full pipe.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    static final File LOG = new File(System.getProperty("java.io.tmpdir"), "mobile-ffmpeg-stand-in.log");

    private static final AtomicLong NEXT_ID = new AtomicLong(3000);
    private static final Map<Long, Execution> RUNNING = new ConcurrentHashMap<>();

    private FFmpeg() {
    }

    /** One ffmpeg run; {@code process} and {@code cancelled} are guarded by the object's lock. */
    private static final class Execution {
        Process process;
        boolean cancelled;
    }

    /** Runs ffmpeg with {@code arguments} (without the program name) in the background. */
    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        final long id = NEXT_ID.getAndIncrement();
        final Execution ex = new Execution();
        RUNNING.put(id, ex);
        final List<String> cmd = command(arguments);
        Thread t = new Thread(() -> {
            int rc = run(cmd, ex);
            RUNNING.remove(id);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.apply(id, rc));
            }
        }, "ffmpeg-stand-in-" + id);
        t.setDaemon(true);
        t.start();
        return id;
    }

    /** Runs ffmpeg with {@code arguments} in the calling thread and returns its return code. */
    public static int execute(String[] arguments) {
        final long id = NEXT_ID.getAndIncrement();
        final Execution ex = new Execution();
        RUNNING.put(id, ex);
        try {
            return run(command(arguments), ex);
        } finally {
            RUNNING.remove(id);
        }
    }

    /** Stops every running execution; each reports {@link Config#RETURN_CODE_CANCEL}. */
    public static void cancel() {
        for (Execution ex : RUNNING.values()) {
            synchronized (ex) {
                ex.cancelled = true;
                if (ex.process != null) ex.process.destroy();
            }
        }
    }

    /** The full command line: the program, -nostdin, then the caller's arguments unchanged. */
    static List<String> command(String[] arguments) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-nostdin");
        if (arguments != null) cmd.addAll(Arrays.asList(arguments));
        return cmd;
    }

    private static int run(List<String> cmd, Execution ex) {
        try {
            synchronized (ex) {
                if (ex.cancelled) return Config.RETURN_CODE_CANCEL;
                synchronized (LOG) {
                    try (Writer w = new FileWriter(LOG, true)) {
                        w.write("\n=== " + String.join(" ", cmd) + "\n");
                    }
                }
                ex.process = new ProcessBuilder(cmd)
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.appendTo(LOG))
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .start();
            }
            int rc = ex.process.waitFor();
            synchronized (ex) {
                return ex.cancelled ? Config.RETURN_CODE_CANCEL : rc;
            }
        } catch (IOException e) {
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ex.process.destroy();
            return Config.RETURN_CODE_CANCEL;
        }
    }
}
