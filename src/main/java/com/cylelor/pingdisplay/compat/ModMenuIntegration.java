package com.cylelor.pingdisplay.compat;

import com.cylelor.pingdisplay.config.PingDisplayConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu API Integration.
 * <p>Provides the config screen with no Cloth Config dependency.</p>
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor takes only the parent screen, which matches the factory's
        // single-argument shape.
        return PingDisplayConfigScreen::new;
    }
}
