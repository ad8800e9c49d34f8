package com.mitavex.wallet.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * JsonFileUtil over gzip, for the .json.gz protection backups.
 */
public final class CompressedJsonFileUtil {
    private CompressedJsonFileUtil() {
    }

    /**
     * A missing, unreadable or empty file gives the fallback.
     */
    public static <T> T read(Path path, Class<T> type, T fallback) {
        if (!Files.isRegularFile(path)) {
            return fallback;
        }
        try (Reader reader = new InputStreamReader(new GZIPInputStream(Files.newInputStream(path)), StandardCharsets.UTF_8)) {
            T value = JsonFileUtil.GSON.fromJson(reader, type);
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
            Path temp = path.resolveSibling(path.getFileName() + ".tmp");
            try (Writer writer = new OutputStreamWriter(new GZIPOutputStream(Files.newOutputStream(temp)), StandardCharsets.UTF_8)) {
                JsonFileUtil.GSON.toJson(value, writer);
            }
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to write " + path, exception);
        }
    }
}
