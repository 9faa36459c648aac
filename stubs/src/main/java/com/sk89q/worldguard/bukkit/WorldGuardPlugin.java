/* Stand-in for the WorldGuard plug-in, which the stand-in server holds under the name WorldGuard. */
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
}
