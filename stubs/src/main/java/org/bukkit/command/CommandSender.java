/* Stand-in for Bukkit's CommandSender: as it is, the server console, which holds every permission. */
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
    protected final PrintStream out;

    public CommandSender(PrintStream out) {
        this.out = out;
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }
}
