// Stand-in for the client's connection to the (integrated) server.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
