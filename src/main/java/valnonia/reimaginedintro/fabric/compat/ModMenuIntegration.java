package valnonia.reimaginedintro.fabric.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import valnonia.reimaginedintro.client.config.ModConfigScreen;

/**
 * ModMenu integration.
 * <p>
 * Provides the mod's config screen factory to ModMenu.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // ModMenu passes the parent screen, so ModConfigScreen needs a constructor taking that one
        // screen.
        return ModConfigScreen::new;
    }
}
