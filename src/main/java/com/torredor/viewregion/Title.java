package com.torredor.viewregion;

import org.bukkit.entity.Player;

public class Title {

    // Shows a title and its subtitle on the player's screen; the times are in ticks.
    static void send(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
