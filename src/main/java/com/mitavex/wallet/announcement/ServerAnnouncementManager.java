/*
 * Loads the announcement settings from a JSON file, writing the defaults first when the file is
 * absent, and builds a payload from them. Blank values get fallbacks, and the image is read as raw
 * bytes. load must run before payload for file settings to take effect; until then the built-in
 * defaults, which are disabled, apply.
 */
package com.mitavex.wallet.announcement;

import com.mitavex.wallet.config.MitavexPaths;
import com.mitavex.wallet.util.JsonFileUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ServerAnnouncementManager {
    private ServerAnnouncementConfig config = new ServerAnnouncementConfig();

    public void load() {
        Path configFile = MitavexPaths.serverAnnouncementFile();
        if (!Files.exists(configFile)) {
            JsonFileUtil.writeAtomic(configFile, config);
        }
        // The file is read back even right after writing it, so new and existing files follow the
        // same path.
        config = JsonFileUtil.read(configFile, ServerAnnouncementConfig.class, new ServerAnnouncementConfig());
    }

    public void save() {
        JsonFileUtil.writeAtomic(MitavexPaths.serverAnnouncementFile(), config);
    }

    public ServerAnnouncementPayload payload() {
        // A disabled announcement yields null rather than a payload, so callers must check for
        // null.
        if (!config.enabled) {
            return null;
        }
        byte[] imageBytes = readImageBytes(resolveImagePath());
        return new ServerAnnouncementPayload(
                true,
                safe(config.id, "event_001"),
                safe(config.title, "Evento del servidor"),
                sanitizeLines(config.lines),
                imageBytes
        );
    }

    private Path resolveImagePath() {
        // A relative name such as server_event.png resolves inside the popup directory, while an
        // absolute path is used unchanged.
        String imageFile = config.imageFile == null || config.imageFile.isBlank() ? "server_event.png" : config.imageFile;
        Path imagePath = Path.of(imageFile);
        if (!imagePath.isAbsolute()) {
            imagePath = MitavexPaths.popupDir().resolve(imageFile);
        }
        return imagePath;
    }

    private byte[] readImageBytes(Path path) {
        if (!Files.exists(path)) {
            return new byte[0];
        }
        try {
            byte[] bytes = Files.readAllBytes(path);
            // Files over 1 MiB (1,048,576 bytes) are discarded after reading, so the payload
            // carries an empty array, the same as for a missing or unreadable file.
            if (bytes.length > 1024 * 1024) {
                return new byte[0];
            }
            return bytes;
        } catch (IOException exception) {
            return new byte[0];
        }
    }

    private List<String> sanitizeLines(List<String> lines) {
        if (lines == null || lines.isEmpty()) {
            return List.of("Anuncio del servidor");
        }
        List<String> clean = new ArrayList<>();
        for (String line : lines) {
            if (line != null && !line.isBlank()) {
                clean.add(line);
            }
        }
        // If every entry was null or blank, the payload gets the same placeholder line as for an
        // empty list, so it never has zero lines.
        return clean.isEmpty() ? List.of("Anuncio del servidor") : clean;
    }

    private String safe(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value;
    }

    public record ServerAnnouncementPayload(boolean enabled, String id, String title, List<String> lines, byte[] imageBytes) {
    }
}
