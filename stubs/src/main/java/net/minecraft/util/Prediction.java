// Stand-in: how a dropped item is predicted on the client.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY,
    CLIENT_AND_SERVER
}
