// Stand-in for Minecraft's PlayerTabOverlay (not the game): the player list shown by the Tab key,
// drawn with fills and text; each player's signal bars at the right end of its slot.
package net.minecraft.client.gui.components;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;

/** The player list. */
public class PlayerTabOverlay {
    private static final int SLOT_H = 9;

    /** Draws the list of online players, centred in a screen {@code screenWidth} wide. */
    public void extractRenderState(GuiGraphicsExtractor g, int screenWidth) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        Collection<PlayerInfo> players = minecraft.getConnection().getOnlinePlayers();
        int nameWidth = 0;
        for (PlayerInfo player : players) nameWidth = Math.max(nameWidth, font.width(player.getName()));
        int slotWidth = nameWidth + 13;
        int x = (screenWidth - slotWidth) / 2;
        int y = 10;

        g.fill(x - 1, y - 1, x + slotWidth + 1, y + players.size() * SLOT_H, 0x80000000);
        for (PlayerInfo player : players) {
            g.fill(x, y, x + slotWidth, y + SLOT_H - 1, 0x20FFFFFF);
            g.text(font, player.getName(), x, y, 0xFFFFFFFF, true);
            extractPingIcon(g, slotWidth, x, y, player);
            y += SLOT_H;
        }
    }

    /** Draws 1 to 5 signal bars by latency (none when unknown), 10 pixels wide. */
    protected void extractPingIcon(GuiGraphicsExtractor g, int slotWidth, int x, int y, PlayerInfo playerInfo) {
        int latency = playerInfo.getLatency();
        int bars = latency < 0 ? 0
                : latency < 150 ? 5
                : latency < 300 ? 4
                : latency < 600 ? 3
                : latency < 1000 ? 2 : 1;
        int left = x + slotWidth - 11;
        for (int i = 0; i < bars; i++) {
            int barX = left + i * 2;
            g.fill(barX, y + 8 - (i + 1) * 8 / 5, barX + 1, y + 8, 0xFF00FF00);
        }
    }
}
