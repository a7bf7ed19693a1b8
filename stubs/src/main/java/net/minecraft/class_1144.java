// Stand-in for Minecraft's SoundManager (class_1144). There is no audio device here: a sound is resolved through
// its sounds.json to its .ogg, and is active for that file's length (read with STBVorbis) unless stopped.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.BufferUtils;
import org.lwjgl.stb.STBVorbis;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks each started sound until the end time worked out from its Ogg length, and answers whether
 * it is active from that clock alone, whereas Minecraft asks its sound engine.
 */
public class class_1144 {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");
    /** Each playing sound and the time (class_156 ms) it ends. */
    private final Map<class_1113, Long> playing = new ConcurrentHashMap<>();

    public void method_4873(class_1113 sound) {
        try {
            long lengthMs = (long) (lengthSeconds(sound.id()) * 1000);
            playing.put(sound, class_156.method_658() + lengthMs);
            LOGGER.info("Playing sound {} ({} ms) at volume {}", sound.id(), lengthMs, sound.volume());
        } catch (IOException e) {
            LOGGER.warn("Unable to play sound {}: {}", sound.id(), e.getMessage());
        }
    }

    public boolean method_4877(class_1113 sound) {
        Long end = playing.get(sound);
        return end != null && end > class_156.method_658();
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound) != null) LOGGER.info("Stopped sound {}", sound.id());
    }

    /** The sounds still playing. */
    public Set<class_1113> playing() {
        playing.values().removeIf(end -> end <= class_156.method_658());
        return playing.keySet();
    }

    private static float lengthSeconds(class_2960 event) throws IOException {
        JsonObject sounds;
        try (InputStream in = resource(event.namespace(), "sounds.json")) {
            sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (!sounds.has(event.path())) throw new IOException("no sound event " + event + " in sounds.json");
        // Takes the first sound listed for the event, whereas Minecraft picks one of an event's
        // sounds at random, by weight.
        String[] file = sounds.getAsJsonObject(event.path()).getAsJsonArray("sounds").get(0).getAsString().split(":", 2);
        byte[] bytes;
        try (InputStream in = resource(file[0], "sounds/" + file[1] + ".ogg")) {
            bytes = in.readAllBytes();
        }
        ByteBuffer data = BufferUtils.createByteBuffer(bytes.length).put(bytes).flip();
        long vorbis = STBVorbis.stb_vorbis_open_memory(data, new int[1], null);
        if (vorbis == 0) throw new IOException("not an Ogg Vorbis file: " + file[0] + ":" + file[1]);
        try {
            return STBVorbis.stb_vorbis_stream_length_in_seconds(vorbis);
        } finally {
            STBVorbis.stb_vorbis_close(vorbis);
        }
    }

    private static InputStream resource(String namespace, String path) throws IOException {
        InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/" + path);
        if (in == null) throw new IOException("missing assets/" + namespace + "/" + path);
        return in;
    }
}
