// Stand-in for Minecraft's PlayerInfo (not the game): an online player, as given on the command line.
package net.minecraft.client.multiplayer;

/** An online player and its latency. */
public class PlayerInfo {
    private final String name;
    private final int latency;

    /** A player; a negative latency is unknown. */
    public PlayerInfo(String name, int latency) {
        this.name = name;
        this.latency = latency;
    }

    /** The player's name. */
    public String getName() { return name; }

    /** Latency in milliseconds. */
    public int getLatency() { return latency; }
}
