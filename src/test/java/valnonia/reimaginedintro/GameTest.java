/*
 * Checks the mod's jobs end to end in the running game, driving the shared Game.CLIENT with
 * Game.run, key presses and clicks. The assertions read the current screen, the sounds playing,
 * what a Game.Recorder captured and the frame FrameStreamer last uploaded. The tests share state:
 * ModConfig's single instance, IntroManager's played flag, the client's screen and the settings
 * file on disk. So the numbered tests run in @Order sequence, and the early ones follow the game's
 * start-up.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F6;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F7;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1043;
import net.minecraft.class_1113;
import net.minecraft.class_339;
import net.minecraft.class_425;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_7077;
import net.minecraft.class_766;
import net.minecraft.class_7923;

import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.IntroSoundController;
import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.config.ModConfigScreen;
import valnonia.reimaginedintro.client.migration.LegacyMigrationHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The jobs, in the running game. The first ones follow the start-up, so they run in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
    /**
     * The game's options file in the working directory; only the master-volume test writes it.
     */
    private static final Path OPTIONS = Path.of("options.txt");

    @BeforeAll
    static void start() {
        assertNotNull(Game.CLIENT);
    }

    @BeforeEach
    void quiet() throws IOException {
        // Cleared before every test, together with the intro sound, so no test inherits a muted
        // master volume or music that an earlier test started.
        Files.deleteIfExists(OPTIONS);
        IntroSoundController.stop();
    }

    private static List<class_1113> sounds() {
        // A snapshot, so getFirst() and size() read one state even if the sound manager starts or
        // stops sounds meanwhile.
        return List.copyOf(Game.CLIENT.method_1483().playing());
    }

    private static void press(int key) {
        Game.CLIENT.keyPressed(key, 0, 0);
    }

    /** The title screen, once the intro has played. */
    private static class_442 title() {
        // Marked as played first, so the opened title screen is kept instead of handing over to
        // the intro, as the first title screen does in test 3.
        IntroManager.setHasPlayed(true);
        class_442 title = new class_442();
        Game.CLIENT.method_1507(title);
        return title;
    }

    @Test
    @Order(1)
    void commonInitRegistersTheIntroSound() {
        assertSame(ReimaginedIntro.INTRO_SOUND_EVENT, class_7923.field_41172.entries().get(ReimaginedIntro.INTRO_SOUND_ID));
    }

    @Test
    @Order(2)
    void loadingOverlayHidesTheMojangLogoWhileTheIntroIsOn() {
        Game.config(true, true, true, 1F);
        Game.Recorder on = new Game.Recorder();
        // Two fresh overlays, drawn with only enableIntro changed between them, so the logo's
        // absence in the first comes from the intro setting.
        new class_425().method_25394(on, 0, 0, 0F);
        ModConfig.get().enableIntro = false;
        Game.Recorder off = new Game.Recorder();
        new class_425().method_25394(off, 0, 0, 0F);
        assertFalse(on.drew(class_425.MOJANG_LOGO));
        assertTrue(off.drew(class_425.MOJANG_LOGO));
    }

    @Test
    @Order(3)
    void firstTitleScreenPlaysTheIntro() throws Exception {
        Game.config(true, true, true, 0.5F);
        Game.run(1100); // the loading overlay's second
        // The title screen opened during start-up was replaced by the intro, which started its
        // sound at the configured 0.5.
        assertInstanceOf(IntroScreen.class, Game.CLIENT.screen);
        assertEquals(ReimaginedIntro.INTRO_SOUND_ID, sounds().getFirst().id());
        assertEquals(0.5F, sounds().getFirst().volume());
        // About 1.1 s in, the skip prompt is not shown yet; 1.5 s later it is.
        assertFalse(Game.draw().texts.contains("ESC to skip"));
        Game.run(1500);
        long elapsed = IntroManager.getElapsedMs();
        assertTrue(Game.draw().texts.contains("ESC to skip"));
        // At 25 fps frame n covers (n - 1) * 40 ms up to n * 40 ms; e.g. 1500 ms gives 1500 / 40 +
        // 1 = 38. The delta of 1 allows for the clock crossing a frame boundary between reading
        // elapsed and drawing.
        assertEquals(elapsed / 40 + 1, Game.shownFrame(), 1);
        Game.run(5000);
        assertInstanceOf(class_442.class, Game.CLIENT.screen);

        // With the played flag cleared but the intro disabled, a new title screen is kept.
        IntroManager.setHasPlayed(false);
        ModConfig.get().enableIntro = false;
        Game.CLIENT.method_1507(new class_442(true));
        assertInstanceOf(class_442.class, Game.CLIENT.screen);
    }

    @Test
    @Order(4)
    void escapeSkipsTheIntroToTheLoopStart() throws Exception {
        Game.config(true, true, true, 1F);
        title();
        // F6 replays the intro (see test 5); 300 ms into it, Escape skips it.
        press(GLFW_KEY_F6);
        Game.run(300);
        press(GLFW_KEY_ESCAPE);
        assertEquals(List.of(), sounds());
        assertInstanceOf(class_442.class, Game.CLIENT.screen);
        // Drawing makes the title screen upload a frame, which must be the loop's first, not the
        // intro's position.
        Game.draw();
        assertTrue(FrameStreamer.isLooping());
        assertEquals(1, Game.shownFrame());
    }

    @Test
    @Order(5)
    void titleScreenKeysReplayOpenOptionsAndStopMusic() throws Exception {
        Game.config(true, true, true, 1F);
        class_442 title = title();
        press(GLFW_KEY_F6);
        assertInstanceOf(IntroScreen.class, Game.CLIENT.screen);
        Game.draw();
        // Drawn right after opening, so the clock is at most just past 40 ms, in frame 2.
        assertTrue(Game.shownFrame() <= 2);
        assertEquals(1, sounds().size());

        title();
        Game.CLIENT.method_1507(title); // the intro music still plays
        // The first Escape only stops the music; the second leaves this same title instance
        // showing.
        press(GLFW_KEY_ESCAPE);
        assertEquals(List.of(), sounds());
        press(GLFW_KEY_ESCAPE);
        assertSame(title, Game.CLIENT.screen);

        press(GLFW_KEY_F7);
        assertInstanceOf(ModConfigScreen.class, Game.CLIENT.screen);
        press(GLFW_KEY_ESCAPE);
        assertSame(title, Game.CLIENT.screen);
    }

    @Test
    @Order(6)
    void introSoundFollowsMasterAndIntroVolume() throws IOException {
        Game.config(true, true, true, 0.7F);
        // Master volume 0 in the options file: the replay starts no sound.
        Files.writeString(OPTIONS, "soundCategory_master:0.0\n");
        title();
        press(GLFW_KEY_F6);
        assertEquals(List.of(), sounds());
        Files.delete(OPTIONS);
        // With the options file gone, intro volume 0 alone also starts no sound.
        ModConfig.get().introVolume = 0F;
        title();
        press(GLFW_KEY_F6);
        assertEquals(List.of(), sounds());

        ModConfig.get().introVolume = 0.7F;
        title();
        press(GLFW_KEY_F6);
        // Two replays in a row leave exactly one sound playing, at 0.7.
        title();
        press(GLFW_KEY_F6);
        assertEquals(1, sounds().size());
        assertEquals(0.7F, sounds().getFirst().volume());
    }

    @Test
    @Order(7)
    void animatedTitleScreenShowsOnlyTheLoopBehindItsButtons() throws Exception {
        Game.config(true, true, true, 1F);
        IntroManager.setHasPlayed(true);
        Game.CLIENT.method_1507(new class_442(true));
        assertTrue(Game.CLIENT.screen.method_25396().stream().noneMatch(c -> c instanceof class_7077));
        Game.Recorder drawn = Game.draw();
        assertTrue(drawn.drew(FrameStreamer.TEXTURE_ID));
        // The loop frame takes the panorama overlay's place rather than being drawn over it.
        assertFalse(drawn.drew(class_766.OVERLAY));
        // Only the Mods and Quit Game labels are drawn; the title, splash and version text that
        // test 8 sees on the static screen are absent.
        assertEquals(List.of("Mods", "Quit Game"), drawn.texts);
    }

    @Test
    @Order(8)
    void staticTitleScreenFadesTheLastIntroFrameOutAtOnce() {
        Game.config(true, false, true, 1F);
        title();
        press(GLFW_KEY_F6);
        press(GLFW_KEY_ESCAPE); // the title screen opens on the last intro frame
        assertTrue(Game.CLIENT.screen.method_25396().stream().anyMatch(c -> c instanceof class_7077));
        Game.Recorder first = Game.draw();
        // On its first draw the static screen shows the overlay, the last intro frame and its
        // usual text together.
        assertTrue(first.drew(class_766.OVERLAY));
        assertTrue(first.drew(FrameStreamer.TEXTURE_ID));
        assertTrue(first.texts.containsAll(List.of("MINECRAFT", "Also try Terraria!", "Minecraft 1.21.1")));
        // About 1.1 s later the intro frame is gone, so its fade began when the screen opened.
        Game.run(1100);
        assertFalse(Game.draw().drew(FrameStreamer.TEXTURE_ID));
    }

    @Test
    @Order(9)
    void panoramaOverlayIsDrawnAsIsAt16x128AndCoversTheScreenOtherwise() {
        Game.Recorder drawn = new Game.Recorder();
        Game.CLIENT.method_1531().method_4616(class_766.OVERLAY, new class_1043(16, 128, true));
        new class_766().method_3317(drawn, 854, 480, 1F, 0F);
        Game.CLIENT.method_1531().method_4616(class_766.OVERLAY, new class_1043(100, 100, true));
        new class_766().method_3317(drawn, 854, 480, 1F, 0F);
        new class_766().method_3317(drawn, 400, 800, 1F, 0F);
        // The 16 x 128 texture is stretched to the whole 854 x 480 window. The 100 x 100 one is
        // scaled to cover: 854 wide gives 854 high at y (480 - 854) / 2 = -187. In 400 x 800, 800
        // high gives 800 wide at x (400 - 800) / 2 = -200.
        assertEquals(List.of(class_766.OVERLAY + " 0 0 854 480 0 0 16 128 16 128",
                class_766.OVERLAY + " 0 -187 854 854 0 0 100 100 100 100",
                class_766.OVERLAY + " -200 0 800 800 0 0 100 100 100 100"), drawn.blits);
    }

    @Test
    @Order(10)
    void framesCoverTheWindowAt16by9() {
        Game.config(true, true, true, 1F);
        Game.Recorder drawn = new Game.Recorder();
        class_442 title = new class_442();
        title.open(1000, 500);
        title.method_25394(drawn, 0, 0, 0F);
        IntroScreen intro = new IntroScreen();
        intro.open(1280, 1024);
        intro.method_25394(drawn, 0, 0, 0F);
        // To cover at 16:9, 1000 wide needs 1000 * 9 / 16 = 562 high, at y (500 - 562) / 2 = -31.
        // 1024 high needs 1024 * 16 / 9 = 1820 wide, at x (1280 - 1820) / 2 = -270. UV and texture
        // sizes equal the drawn size, so the whole frame maps onto the quad.
        assertEquals(List.of(FrameStreamer.TEXTURE_ID + " 0 -31 1000 562 0 0 1000 562 1000 562",
                FrameStreamer.TEXTURE_ID + " -270 0 1820 1024 0 0 1820 1024 1820 1024"), drawn.blits);
    }

    @Test
    @Order(11)
    void optionsScreenSetsSavesAndPreviews() throws IOException {
        // Started with no settings file, so what is read back below can only have been written
        // from this screen.
        Files.deleteIfExists(ModConfig.FILE);
        Game.config(true, true, true, 1F);
        class_442 title = title();
        press(GLFW_KEY_F7);
        class_437 options = Game.CLIENT.screen;
        // Rows of 200 x 20 from (327, 170), 24 apart; Done at y 448.
        Game.CLIENT.click(427, 175);
        Game.CLIENT.click(427, 199);
        Game.CLIENT.click(427, 223);
        // A quarter of the way along the 192 px track from x 331 is x 379, which the slider turns
        // into 25%.
        Game.CLIENT.click(331 + 0.25 * 192, 247);
        // Labels are compared with their § formatting codes removed.
        assertEquals(List.of("Enable Reimagined Intro: No", "Title Screen: Static", "Show \"ESC to skip\": No",
                "Intro Volume: 25%", "Preview Intro Sequence", "Done"),
                options.method_25396().stream().map(w -> ((class_339) w).getMessage().getString().replaceAll("§.", "")).toList());
        Game.CLIENT.click(427, 453);
        assertSame(title, Game.CLIENT.screen);

        ModConfig.load(ModConfig.FILE); // as at the next start
        ModConfig config = ModConfig.get();
        assertEquals(List.of(false, false, false, 0.25F),
                List.of(config.enableIntro, config.enableTitleScreenLoop, config.showSkipPrompt, config.introVolume));

        press(GLFW_KEY_F7);
        // x 427 is half way along the track ((427 - 331) / 192 = 0.5), giving 50%; y 273 falls in
        // the fifth row, the preview.
        Game.CLIENT.click(427, 247);
        Game.CLIENT.click(427, 273);
        assertInstanceOf(IntroScreen.class, Game.CLIENT.screen);
        assertEquals(0.5F, sounds().getFirst().volume());
        // The new volume is in the file although Done was not pressed this time.
        assertTrue(Files.readString(ModConfig.FILE).contains("\"introVolume\": 0.5"));
    }

    @Test
    @Order(12)
    void modMenuOpensTheOptionsOverTheTitleScreen() {
        class_442 title = title();
        Game.CLIENT.click(427, 173); // "Mods"
        assertInstanceOf(ModConfigScreen.class, Game.CLIENT.screen);
        Game.CLIENT.click(427, 453); // "Done"
        // Done returns to the same title instance, so the options screen opened from Mods keeps
        // the title screen as its parent.
        assertSame(title, Game.CLIENT.screen);
    }

    @Test
    @Order(13)
    void clientInitMovesLegacySettingsOnce() throws IOException {
        Path legacy = LegacyMigrationHandler.LEGACY_FILE;
        // Removed, or the migration returns without reading the legacy file.
        Files.deleteIfExists(ModConfig.FILE);
        Files.createDirectories(legacy.getParent());
        Files.writeString(legacy, "{\"enableIntro\": false, \"introVolume\": 0.25}");
        // Runs each client entrypoint that the mods declared, as the game does at start-up.
        StandInLoader.entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        assertFalse(Files.exists(legacy));
        assertFalse(ModConfig.get().enableIntro);
        assertEquals(0.25F, ModConfig.get().introVolume);
        assertTrue(Files.readString(ModConfig.FILE).contains("\"introVolume\": 0.25"));

        // With the current file there, a legacy file is left alone.
        Files.writeString(legacy, "{\"introVolume\": 0.75}");
        // The current file now exists, so initialising again must leave both the loaded 0.25 and
        // the new legacy file as they are.
        ReimaginedIntro.init();
        assertEquals(0.25F, ModConfig.get().introVolume);
        assertTrue(Files.exists(legacy));
        Files.delete(legacy);
    }

    @Test
    void unreadableSettingsGiveTheDefaults() throws IOException {
        Files.createDirectories(ModConfig.FILE.getParent());
        Files.writeString(ModConfig.FILE, "{not json");
        // Parsing fails on the malformed text; load has already set a fresh default config, so the
        // defaults stay in place.
        ModConfig.load(ModConfig.FILE);
        ModConfig config = ModConfig.get();
        assertEquals(List.of(true, true, true, 1.0F),
                List.of(config.enableIntro, config.enableTitleScreenLoop, config.showSkipPrompt, config.introVolume));
    }
}
