/*
 * Appends timestamped audit lines to the transaction log file without blocking the caller. log
 * stamps each line with the current instant and hands it to a single background writer thread.
 * That thread creates the parent folders and appends the entry in UTF-8. Because there is only one
 * thread, entries are written in the order they were queued.
 */
package com.mitavex.wallet.util;

import com.mitavex.wallet.config.MitavexPaths;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AuditLogger {
    private static final Logger LOGGER = LoggerFactory.getLogger(AuditLogger.class);
    /**
     * Being a daemon thread, the writer does not keep the JVM alive, so entries still queued at
     * shutdown may never be written.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MitavexWallet-AuditLogger");
        thread.setDaemon(true);
        return thread;
    });

    private AuditLogger() {
    }

    public static void log(String line) {
        // The timestamp is taken when log is called, not when the line is actually written.
        String entry = "[" + Instant.now() + "] " + line + System.lineSeparator();
        try {
            WRITER.execute(() -> append(entry));
        } catch (RejectedExecutionException exception) {
            LOGGER.warn("[Mitavex Wallet] No se pudo encolar el audit log.", exception);
        }
    }

    private static void append(String entry) {
        try {
            Files.createDirectories(MitavexPaths.transactionLogFile().getParent());
            Files.writeString(
                    MitavexPaths.transactionLogFile(),
                    entry,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.WRITE,
                    StandardOpenOption.APPEND
            );
        } catch (IOException exception) {
            // A write failure is only logged as a warning, and that entry is dropped.
            LOGGER.warn("[Mitavex Wallet] No se pudo escribir en transactions.log.", exception);
        }
    }
}
