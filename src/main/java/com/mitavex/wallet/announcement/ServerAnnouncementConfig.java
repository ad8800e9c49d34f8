/*
 * Holds the server announcement settings kept as JSON; each field's initializer is the default
 * written when no settings file exists yet.
 */
package com.mitavex.wallet.announcement;

import java.util.List;

public class ServerAnnouncementConfig {
    public boolean enabled = false;
    public String id = "event_001";
    public String title = "Evento del servidor";
    public List<String> lines = List.of(
            "Bienvenido al servidor.",
            "Coloca una imagen en config/nicktalewallet/popup/server_event.png",
            "para mostrar un evento visual a tus jugadores."
    );
    public String imageFile = "server_event.png";
}
