/*
 * Builds an options screen whose three toggles, volume slider and preview button all write
 * straight into the shared object returned by ModConfig.get(), so edits take effect in memory at
 * once. ModConfig.save() persists them only when the screen closes (the Done button routes through
 * the same close method) or just before a preview starts. Closing hands control back to the screen
 * given at construction, while previewing replaces this screen with a fresh IntroScreen.
 */
package valnonia.reimaginedintro.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5676;

import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;

public class ModConfigScreen extends class_437 {
    /**
     * Screen shown again when this one closes; the F7 hotkey passes the title screen in here.
     */
    private final class_437 parent;

    public ModConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Reimagined Intro Options"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        // Rows start 70 px above the vertical centre but never above y=40, which keeps them below
        // the title drawn at y=20: height 240 gives 50, while height 160 gives 10 and is raised to
        // 40.
        int startY = Math.max(40, this.field_22790 / 2 - 70);

        // Reimagined Intro Enable Toggle
        this.method_37063(class_5676.method_32607(class_2561.method_43470("§aYes"), class_2561.method_43470("§cNo"))
                .method_32619(ModConfig.get().enableIntro)
                .method_32617(centerX - 100, startY, 200, 20,
                        class_2561.method_43470("Enable Reimagined Intro"),
                        (btn, val) -> ModConfig.get().enableIntro = val));

        // Title Screen Animated Background Toggle
        this.method_37063(class_5676.method_32607(class_2561.method_43470("§6Animated"), class_2561.method_43470("§7Static"))
                .method_32619(ModConfig.get().enableTitleScreenLoop)
                .method_32617(centerX - 100, startY + 24, 200, 20,
                        class_2561.method_43470("Title Screen"),
                        (btn, val) -> ModConfig.get().enableTitleScreenLoop = val));

        // Show Skip Prompt Toggle
        this.method_37063(class_5676.method_32607(class_2561.method_43470("§aYes"), class_2561.method_43470("§cNo"))
                .method_32619(ModConfig.get().showSkipPrompt)
                .method_32617(centerX - 100, startY + 48, 200, 20,
                        class_2561.method_43470("Show \"ESC to skip\""),
                        (btn, val) -> ModConfig.get().showSkipPrompt = val));

        // Volume Slider
        this.method_37063(new class_357(centerX - 100, startY + 72, 200, 20, class_2561.method_43473(), ModConfig.get().introVolume) {
            {
                // Instance initializer runs once after construction, so the label shows the
                // starting percentage instead of the placeholder passed to the constructor.
                this.method_25346();
            }
            @Override
            protected void method_25346() {
                // The slider value runs from 0 to 1, so 0.375 becomes 37.5 and rounds to 38%.
                int pct = (int) Math.round(this.field_22753 * 100);
                this.method_25355(class_2561.method_43470("Intro Volume: " + pct + "%"));
            }
            @Override
            protected void method_25344() {
                // Runs on every value change, but the new volume reaches storage only when a later
                // save happens.
                ModConfig.get().introVolume = (float) this.field_22753;
            }
        });

        // Preview Button
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Preview Intro Sequence"),
                button -> {
                    // Saving before the switch keeps the current edits, because this path never
                    // goes through method_25419.
                    ModConfig.save();
                    IntroManager.resetForReplay();
                    class_310.method_1551().method_1507(new IntroScreen());
                })
                .method_46434(centerX - 100, startY + 98, 200, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
                .method_46434(centerX - 100, this.field_22790 - 32, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        int titleWidth = this.field_22793.method_27525(this.field_22785);
        // Centred by hand: a 400 px wide screen and a 120 px title give x = 200 - 60 = 140. It is
        // drawn after super, so it is painted over the widgets.
        guiGraphics.method_27535(this.field_22793, this.field_22785, this.field_22789 / 2 - titleWidth / 2, 20, 0xFFFFFFFF);
    }

    @Override
    public void method_25419() {
        ModConfig.save();
        class_310.method_1551().method_1507(parent);
    }
}
