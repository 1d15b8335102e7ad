package garvovia.epicchat.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A single process-wide store of nicknames keyed by player UUID. The HashMap has no
 * synchronization.
 */
public class NickManager {
    private static final NickManager INSTANCE = new NickManager();
    private static final Gson GSON = new Gson();
    private final Map<UUID, String> nicknames = new HashMap<>();

    private NickManager() {}
    public static NickManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set a player's nickname and save
     */
    public void setNickname(UUID uuid, String nickname, File worldDir) {
        // Every change rewrites the whole file at once, so nothing already set depends on a clean
        // shutdown.
        nicknames.put(uuid, nickname);
        save(worldDir);
    }

    /**
     * Remove a player's nickname
     */
    public void removeNickname(UUID uuid, File worldDir) {
        // The file is only written when a nickname was actually present. Removing a missing one
        // does nothing.
        if (nicknames.remove(uuid) != null) {
            save(worldDir);
        }
    }

    public String getNickname(UUID uuid) {
        return nicknames.get(uuid);
    }

    public boolean hasNickname(UUID uuid) {
        return nicknames.containsKey(uuid);
    }

    public void load(File worldDir) {
        File file = new File(worldDir, "epicchat/nicknames.json");
        // With no file, the map keeps whatever it already holds, including entries from a world
        // loaded earlier in this process.
        if (!file.exists()) return;
        try (FileReader reader = new FileReader(file)) {
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> raw = GSON.fromJson(reader, type);
            // An empty file, or one holding JSON null, also leaves the map untouched. Clearing
            // only happens once a parsed map is in hand.
            if (raw == null) return;
            nicknames.clear();
            for (Map.Entry<String, String> entry : raw.entrySet()) {
                // A malformed UUID key throws and ends the loop. Entries read before it stay,
                // because the map was already cleared.
                UUID uuid = UUID.fromString(entry.getKey());
                nicknames.put(uuid, entry.getValue());
            }
        } catch (FileNotFoundException ignored) {
        } catch (Exception e) {
            System.err.println("[EpicChat] Failed to load nicknames: " + e.getMessage());
        }
    }

    public void save(File worldDir) {
        File folder = new File(worldDir, "epicchat");
        if (!folder.exists()) folder.mkdirs();
        File file = new File(folder, "nicknames.json");
        // Keys are written as UUID strings, giving a flat JSON object of uuid to nickname, which
        // is the shape load reads back.
        Map<String, String> raw = new HashMap<>();
        for (Map.Entry<UUID, String> entry : nicknames.entrySet()) {
            raw.put(entry.getKey().toString(), entry.getValue());
        }
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(raw, writer);
        } catch (Exception e) {
            System.err.println("[EpicChat] Failed to save nicknames: " + e.getMessage());
        }
    }
}
