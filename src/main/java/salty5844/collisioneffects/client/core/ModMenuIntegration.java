/*
 * Gives Mod Menu a factory that builds a ConfigScreen, passing along the screen Mod Menu was
 * showing as its parent.
 */
package salty5844.collisioneffects.client.core;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import salty5844.collisioneffects.client.config.screen.ConfigScreen;

/**
 * Mod Menu integration for automatically adding a ConfigScreen.
 */
public final class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ConfigScreen(parent);
    }
}
