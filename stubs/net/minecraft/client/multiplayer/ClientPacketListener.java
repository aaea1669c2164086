// Stand-in for Minecraft's ClientPacketListener (not a server connection): the online players.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.List;

/** The connection to the server. */
public class ClientPacketListener {
    private final List<PlayerInfo> players;

    /** A connection whose server lists {@code players}. */
    public ClientPacketListener(List<PlayerInfo> players) {
        // Fixed at start here; in Minecraft the list follows the server.
        this.players = List.copyOf(players);
    }

    /** The players the server lists. */
    public Collection<PlayerInfo> getOnlinePlayers() {
        return players;
    }
}
