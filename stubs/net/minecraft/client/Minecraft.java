// Stand-in for Minecraft's client (not the game): a window of fixed size, the players given on the
// command line, and typed commands read from standard input in place of keys and mouse.
package net.minecraft.client;

import com.terraformersmc.modmenu.ModMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.locale.Language;

public class Minecraft {
    /** Window size in GUI pixels. */
    public static final int WIDTH = 320, HEIGHT = 240;
    private static final String HELP =
            "commands: tab | modmenu | click X Y | scroll X Y AMOUNT | esc";

    private static Minecraft instance;

    /** The GUI font. */
    public final Font font = new Font();
    /** The screen manager. */
    public final Gui gui = new Gui(this);
    private final ClientPacketListener connection;
    private final PlayerTabOverlay playerTabOverlay = new PlayerTabOverlay();

    private Minecraft(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** The running game. */
    public static Minecraft getInstance() {
        return instance;
    }

    /** The connection to the server, with its online players. */
    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Starts the game: each argument is an online player as {@code Name=latency}. */
    public static void main(String[] args) throws IOException {
        List<PlayerInfo> players = new ArrayList<>();
        for (String arg : args) {
            int eq = arg.lastIndexOf('=');
            players.add(new PlayerInfo(arg.substring(0, eq), Integer.parseInt(arg.substring(eq + 1))));
        }
        Language.load(FabricLoader.getInstance().getModIds());
        instance = new Minecraft(new ClientPacketListener(players));
        instance.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    private void run(BufferedReader in) throws IOException {
        System.out.println(HELP);
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.trim().split("\\s+");
            Screen screen = gui.getScreen();
            try {
                switch (cmd[0]) {
                    case "" -> { continue; }
                    case "tab" -> {
                        playerTabOverlay.extractRenderState(new GuiGraphicsExtractor(), WIDTH);
                        continue;
                    }
                    case "modmenu" -> ModMenu.openConfigScreen(this);
                    case "click" -> { if (screen != null) screen.mouseClicked(new MouseButtonEvent(num(cmd[1]), num(cmd[2]), 0), false); }
                    case "scroll" -> { if (screen != null) screen.mouseScrolled(num(cmd[1]), num(cmd[2]), 0, num(cmd[3])); }
                    case "esc" -> { if (screen != null) screen.onClose(); }
                    default -> {
                        System.out.println(HELP);
                        continue;
                    }
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println(HELP);
                continue;
            }
            // The current screen is drawn to standard output exactly once after each command that
            // reaches this point, whereas the real client redraws every frame.
            screen = gui.getScreen();
            if (screen == null) System.out.println("no screen");
            else screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
        }
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }
}
