package valnonia.reimaginedintro.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import valnonia.reimaginedintro.ReimaginedIntro;

/**
 * The mod's settings, kept with Gson in config/reimagined-intro.json of the game directory.
 */
public class ModConfig {
    public static final Path FILE = Path.of("config", "reimagined-intro.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig instance;

    public boolean enableIntro = true;
    public boolean enableTitleScreenLoop = true;
    public boolean showSkipPrompt = true;
    public float introVolume = 1.0f;

    /** Loaded from the file on first use. */
    public static synchronized ModConfig get() {
        if (instance == null) load(FILE);
        return instance;
    }

    /** Makes the settings in this file the config; a missing or unreadable file gives the defaults. */
    public static synchronized void load(Path file) {
        instance = new ModConfig();
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            ModConfig read = GSON.fromJson(reader, ModConfig.class);
            if (read != null) instance = read;
        } catch (Exception e) {
            ReimaginedIntro.LOGGER.error("[ReimaginedIntro] Could not read " + file + ", using the defaults", e);
        }
    }

    public static synchronized void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(get()));
        } catch (IOException e) {
            ReimaginedIntro.LOGGER.error("[ReimaginedIntro] Could not save " + FILE, e);
        }
    }
}
