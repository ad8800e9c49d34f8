/*
 * Holds at most one server announcement waiting to be shown, and remembers for each announcement
 * id the last local date it was shown, so one id is offered at most once per day. queue drops
 * announcements that are disabled or already seen today. The announcement screen reads pending()
 * and calls markShown, which records today's date, writes the map to a JSON file in the config
 * folder and empties the slot. The save data is read from disk once and then cached in a static
 * field.
 */
package com.mitavex.wallet.gui;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mitavex.wallet.util.JsonFileUtil;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

public final class ServerAnnouncementClientState {
    private static final Type SAVE_TYPE = new TypeToken<SaveData>() {}.getType();

    /**
     * A later queue call replaces any announcement still waiting.
     */
    private static PendingAnnouncement pending;
    private static SaveData saveData;

    private ServerAnnouncementClientState() {
    }

    public static void queue(boolean enabled, String id, String title, List<String> lines, byte[] imageBytes) {
        if (!enabled || seenToday(id)) {
            return;
        }
        // A null image becomes an empty array, so readers only need to check the length.
        pending = new PendingAnnouncement(id, title, lines, imageBytes == null ? new byte[0] : imageBytes);
    }

    public static PendingAnnouncement pending() {
        return pending;
    }

    public static void markShown(PendingAnnouncement announcement) {
        SaveData data = data();
        // Dates are stored as ISO text such as "2024-05-01" and compared by string equality in
        // seenToday.
        data.lastSeenById.put(announcement.id(), LocalDate.now().toString());
        save();
        pending = null;
    }

    public static void clearPending() {
        pending = null;
    }

    private static boolean seenToday(String id) {
        // An id missing from the map yields null, so it counts as not seen.
        return LocalDate.now().toString().equals(data().lastSeenById.get(id));
    }

    /**
     * Loaded on first use and cached. A missing, empty, unreadable or malformed file yields empty
     * data instead of an exception. Later changes to the file on disk are not read again.
     */
    private static SaveData data() {
        if (saveData != null) {
            return saveData;
        }
        Path file = file();
        if (!Files.exists(file)) {
            saveData = new SaveData();
            return saveData;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            saveData = JsonFileUtil.GSON.fromJson(reader, SAVE_TYPE);
            if (saveData == null) {
                saveData = new SaveData();
            }
            if (saveData.lastSeenById == null) {
                saveData.lastSeenById = new HashMap<>();
            }
            return saveData;
        } catch (IOException | JsonParseException exception) {
            saveData = new SaveData();
            return saveData;
        }
    }

    private static void save() {
        JsonFileUtil.writeAtomic(file(), data());
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("nicktalewallet").resolve("client_popup_state.json");
    }

    public record PendingAnnouncement(String id, String title, List<String> lines, byte[] imageBytes) {
    }

    private static final class SaveData {
        private Map<String, String> lastSeenById = new HashMap<>();
    }
}
