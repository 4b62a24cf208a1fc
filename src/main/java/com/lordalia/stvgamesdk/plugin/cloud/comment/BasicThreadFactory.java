/*
 * Builder collects the optional settings and build copies them into a factory whose settings never
 * change. Each newThread takes a thread from the JDK default factory, then renames it and sets its
 * daemon flag only for settings that were given.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread factory built like commons-lang's: threads are named by the pattern (a "%d" in it takes the
 * thread's number) and made daemon threads when asked.
 */
public class BasicThreadFactory implements ThreadFactory {
    private final ThreadFactory wrapped = Executors.defaultThreadFactory();
    private final AtomicLong threadCounter = new AtomicLong();
    private final String namingPattern;
    /**
     * Null means daemon was never set, so the flag of the default factory (non-daemon) stays.
     */
    private final Boolean daemon;

    private BasicThreadFactory(Builder builder) {
        this.namingPattern = builder.namingPattern;
        this.daemon = builder.daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = wrapped.newThread(runnable);
        // The counter starts at 0 and is raised before formatting, so pattern "cloud-%d" names
        // threads "cloud-1", "cloud-2". It also advances when there is no pattern. Locale.ROOT
        // keeps the digits ASCII whatever the device locale.
        long count = threadCounter.incrementAndGet();
        if (namingPattern != null) {
            thread.setName(String.format(Locale.ROOT, namingPattern, count));
        }
        if (daemon != null) {
            thread.setDaemon(daemon);
        }
        return thread;
    }

    public static class Builder {
        private String namingPattern;
        private Boolean daemon;

        public Builder namingPattern(String pattern) {
            this.namingPattern = pattern;
            return this;
        }

        public Builder daemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public BasicThreadFactory build() {
            return new BasicThreadFactory(this);
        }
    }
}
