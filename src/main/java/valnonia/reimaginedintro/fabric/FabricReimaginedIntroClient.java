package valnonia.reimaginedintro.fabric;

import net.fabricmc.api.ClientModInitializer;

import valnonia.reimaginedintro.ReimaginedIntro;

/**
 * Client-side entrypoint for Fabric.
 * <p>
 * Initializes the mod's client systems. Only runs on the client.
 */
public class FabricReimaginedIntroClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Client systems start here only, so dedicated servers never call init().
        ReimaginedIntro.init();
    }
}
