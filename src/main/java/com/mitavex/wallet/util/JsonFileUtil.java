/*
 * Reads and writes one object as pretty-printed UTF-8 JSON through one shared Gson instance. read
 * turns every failure into the caller's fallback, so callers only ever see a value or their
 * default. writeAtomic streams to a sibling ".tmp" file, moves it over the target, and wraps I/O
 * failures in an unchecked exception.
 */
package com.mitavex.wallet.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class JsonFileUtil {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private JsonFileUtil() {
    }

    /**
     * A missing, unreadable or empty file gives the fallback.
     */
    public static <T> T read(Path path, Class<T> type, T fallback) {
        if (!Files.isRegularFile(path)) {
            return fallback;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            T value = GSON.fromJson(reader, type);
            // Gson yields null for an empty document, which maps to the fallback here; malformed
            // JSON surfaces as a RuntimeException and is caught below.
            return value == null ? fallback : value;
        } catch (IOException | RuntimeException exception) {
            return fallback;
        }
    }

    /**
     * Written to a temporary file beside the target, then moved over it, so a reader never sees a
     * half-written file.
     */
    public static void writeAtomic(Path path, Object value) {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
            // For "abc.json" the temp file is "abc.json.tmp" in the same directory, which keeps
            // the ATOMIC_MOVE on one file system.
            Path temp = path.resolveSibling(path.getFileName() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                GSON.toJson(value, writer);
            }
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to write " + path, exception);
        }
    }
}
