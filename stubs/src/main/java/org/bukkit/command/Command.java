/* Stand-in for Bukkit's Command: one of plugin.yml's commands, as handed to onCommand. */
package org.bukkit.command;

public class Command {
}
