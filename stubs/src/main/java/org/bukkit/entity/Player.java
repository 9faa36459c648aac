/* Stand-in for Bukkit's Player: what it is sent prints on the server's console behind its name. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final String name;
    private final Set<String> permissions;

    public Player(String name, Set<String> permissions, PrintStream out) {
        super(out);
        this.name = name;
        this.permissions = permissions;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /**
     * Prints the title line and ignores the three timings, where Bukkit shows the title on the
     * player's screen.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        out.println("[" + name + "] title: " + title + " | " + subtitle);
    }
}
