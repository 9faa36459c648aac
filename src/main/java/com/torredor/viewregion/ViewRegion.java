/*
 * Shows a player a chat message or a title whenever they enter or leave a WorldGuard region, using
 * text templates from config.yml. The plugin class is also its own event listener: enabling it
 * makes sure a configuration exists and then registers the class for region enter and leave
 * events. Each event handler reads the configuration fresh on every event, so a reload through the
 * command takes effect on the next region change without restarting. The command handler shows an
 * info banner, a help list and a config reload, the last two only for senders with the
 * viewregion.commands permission.
 */
package com.torredor.viewregion;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.mewin.WGRegionEvents.events.RegionLeaveEvent;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Being both the JavaPlugin and the Listener lets onEnable register this same instance, so the
 * handlers share the plugin's loaded configuration through getConfig().
 */
public class ViewRegion extends JavaPlugin implements Listener {

    /**
     * Config setup runs before listener registration, so any region event can already read a
     * configuration.
     */
    public void onEnable() {
        getLogger().info("[ Loading... ]");
        // Only the presence of the data folder is checked, not config.yml itself; a folder that
        // exists is reported as a found configuration.
        if (getDataFolder().exists() == false) {
            // The false flag means a config.yml already on disk is never overwritten by the
            // bundled copy.
            saveResource("config.yml", false);
            getLogger().info("[ Configuration not founded. ]");
            getLogger().info("[ Configuration created. ]");
        } else {
            getLogger().info("[ Configuration founded. ]");
        }
        getLogger().info("[ Initialization was success. ]");
        // Without this registration neither region handler below is ever called, because Bukkit
        // only dispatches events to registered listeners.
        getServer().getPluginManager().registerEvents(this, this);
    }

    public void onDisable() {
        getLogger().info("[ Disabled. ]");
    }

    /**
     * Looks up WorldGuard by plugin name and returns null when it is not loaded or when the plugin
     * under that name is not a WorldGuardPlugin, so callers must handle null.
     */
    static WorldGuardPlugin getWorldGuard() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("WorldGuard");
        // The instanceof test keeps the cast below from throwing when some other plugin has
        // registered the name WorldGuard.
        if ((plugin == null) || (!(plugin instanceof WorldGuardPlugin))) {
            return null;
        }
        return (WorldGuardPlugin) plugin;
    }

    /**
     * The label is the name or alias the sender typed; it is compared by hand and then echoed back
     * in the banner and help text, so the hints repeat whichever alias was used.
     */
    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        // Input that matches none of these three labels, case-insensitively, gets no reply at all.
        if (label.equalsIgnoreCase("viewregion") || label.equalsIgnoreCase("vr") || label.equalsIgnoreCase("vreg")) {
            // A bare command shows the banner to any sender, with no permission check.
            if (args.length == 0) {
                // translateAlternateColorCodes turns each & followed by a color or format code
                // into Minecraft's section-sign form; for example "&cType" becomes red "Type".
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m======================================"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cViewRegion (1.0) &7powered by &c&oplugindev&c."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cType &7/" + label + " help &cfor commands."));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m======================================"));
            }

            // Only exactly one argument is acted on; two or more arguments, or an unknown single
            // argument, produce no output.
            if (args.length == 1) {
                if ((args[0].equalsIgnoreCase("reload"))
                        || (args[0].equalsIgnoreCase("rl"))) {
                    // A sender without the permission gets no message at all, not even a denial.
                    if (sender.hasPermission("viewregion.commands")) {
                        // reloadConfig re-reads config.yml from disk, and the event handlers call
                        // getConfig() on every event, so the new values apply right away.
                        reloadConfig();
                        // Reads the reply from messages.reloaded, so that key must be in the
                        // configuration for the colour translation to receive a string.
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.reloaded")));
                    }

                } else if (args[0].equalsIgnoreCase("help")) {
                    // Same silent permission gate as reload; the help lines echo the typed label,
                    // so "/vr help" lists "/vr reload".
                    if (sender.hasPermission("viewregion.commands")) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m======================================"));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c* &7/" + label + " help &c- Show commands."));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c* &7/" + label + " reload &c- Reload config."));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c more commands will be soon..."));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m======================================"));
                    }
                }
            }

        }
        // Every path through the command handler ends here with the same return value.
        return false;
    }

    /**
     * Handles entry into a region, and ifPlayerLeaveRegion mirrors it, differing only in the
     * region-entry versus region-leave template key. The region id selects a per-region template
     * under messages.custom-messages.<id> when one exists, and the default messages.region-entry
     * otherwise. [REGION], [FLAGS], [MEMBERS] and [OWNERS] are replaced with the region's id, flag
     * map, member list and owner list, in that order, before colour codes are translated. For
     * example, region "spawn" with template "&aWelcome to [REGION]" sends a green "Welcome to
     * spawn".
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void ifPlayerEnterRegion(RegionEnterEvent e) {
        // With use-permission true, only players holding viewregion.message get anything; others
        // get nothing, not even the console warning for an unknown type. When the key is missing
        // it defaults to false and every player is notified.
        if (getConfig().getBoolean("use-permission", false) == true) {
            // Permission system enabled.
            if (e.getPlayer().hasPermission("viewregion.message")) {
                // Player has permission.
                if (getConfig().getString("type").equalsIgnoreCase("message")) {
                    // Using message system.
                    if (getConfig().getString("messages.custom-messages." + e.getRegion().getId()) != null) {
                        // Custom message seted, enter.
                        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.custom-messages." + e.getRegion().getId() + ".region-entry")
                                .replace("[REGION]", e.getRegion().getId())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())));
                    } else {
                        // Custom message cannot seted, using default.
                        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.region-entry")
                                .replace("[REGION]", e.getRegion().getId())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())));
                    }

                } else {
                    // Any type value other than message or title, compared case-insensitively,
                    // only logs a red warning to the console, and does so again on every region
                    // change.
                    if (getConfig().getString("type").equalsIgnoreCase("title")) {
                        // Using title system.
                        if (getConfig().getString("messages.custom-messages." + e.getRegion().getId()) != null) {
                            // Custom message seted, enter.
                            Title.send(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.custom-messages." + e.getRegion().getId() + ".region-entry")
                                    .replace("[REGION]", e.getRegion().getId())
                                    .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                    .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                    .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())), "", 5, 25, 5);

                        } else {
                            // Custom message cannot seted, using default.
                            Title.send(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.region-entry")
                                    .replace("[REGION]", e.getRegion().getId())
                                    .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                    .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                    .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())), "", 5, 25, 5);
                        }

                    } else {
                        // Unknown message type.
                        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ViewRegion] You using unsupported message type!");
                    }
                }
            }

        } else {
            // This branch repeats the permission branch's message and title logic without the
            // viewregion.message check, so the two copies must be edited together.
            if (getConfig().getString("type").equalsIgnoreCase("message")) {
                // Using message system.
                if (getConfig().getString("messages.custom-messages." + e.getRegion().getId()) != null) {
                    // Custom message seted, enter.
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.custom-messages." + e.getRegion().getId() + ".region-entry")
                            .replace("[REGION]", e.getRegion().getId())
                            .replace("[FLAGS]", e.getRegion().getFlags().toString())
                            .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                            .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())));
                } else {
                    // Custom message cannot seted, using default.
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.region-entry")
                            .replace("[REGION]", e.getRegion().getId())
                            .replace("[FLAGS]", e.getRegion().getFlags().toString())
                            .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                            .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())));
                }
            } else {
                // Title mode hands the filled-in text to Title.send as the main line with an empty
                // second line, passing 5, 25, 5 exactly as every other title call in this class
                // does.
                if (getConfig().getString("type").equalsIgnoreCase("title")) {
                    // Using title system.
                    if (getConfig().getString("messages.custom-messages." + e.getRegion().getId()) != null) {
                        // Custom message seted, enter.
                        Title.send(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.custom-messages." + e.getRegion().getId() + ".region-entry")
                                .replace("[REGION]", e.getRegion().getId())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())), "", 5, 25, 5);
                    } else {
                        // Custom message cannot seted, using default.
                        Title.send(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.region-entry")
                                .replace("[REGION]", e.getRegion().getId())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())), "", 5, 25, 5);
                    }
                } else {
                    // Unknown message type.
                    getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ViewRegion] You using unsupported message type!");
                }
            }
        }
    }

    /**
     * The leave counterpart of ifPlayerEnterRegion: the same permission, type and custom-message
     * decisions, but it reads the region-leave templates, either
     * messages.custom-messages.<id>.region-leave or the default messages.region-leave.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void ifPlayerLeaveRegion(RegionLeaveEvent e) {
        // As on entry, use-permission defaults to false when absent, and a player without
        // viewregion.message is then skipped entirely.
        if (getConfig().getBoolean("use-permission", false) == true) {
            // Permission system enabled.
            if (e.getPlayer().hasPermission("viewregion.message")) {
                // Player has permission.
                if (getConfig().getString("type").equalsIgnoreCase("message")) {
                    // Using message system.
                    if (getConfig().getString("messages.custom-messages." + e.getRegion().getId()) != null) {
                        // Custom message seted, leaving.
                        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.custom-messages." + e.getRegion().getId() + ".region-leave")
                                .replace("[REGION]", e.getRegion().getId())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())));
                    } else {
                        // Custom message cannot seted, using default.
                        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.region-leave")
                                .replace("[REGION]", e.getRegion().getId())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())));
                    }
                } else {
                    // The title path for leaving uses the same placeholder set and the same
                    // Title.send numbers as on entry, so both events look alike on screen.
                    if (getConfig().getString("type").equalsIgnoreCase("title")) {
                        // Using title system.
                        if (getConfig().getString("messages.custom-messages." + e.getRegion().getId()) != null) {
                            // Custom message seted, leaving.
                            Title.send(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.custom-messages." + e.getRegion().getId() + ".region-leave")
                                    .replace("[REGION]", e.getRegion().getId())
                                    .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                    .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                    .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())), "", 5, 25, 5);
                        } else {
                            // Custom message cannot seted, using default.
                            Title.send(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.region-leave")
                                    .replace("[REGION]", e.getRegion().getId())
                                    .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                    .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                    .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())), "", 5, 25, 5);
                        }
                    } else {
                        // Unknown message type.
                        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ViewRegion] You using unsupported message type!");
                    }
                }
            }

        } else {
            // Unconditional leave handling, a copy of the permission-gated branch above; changes
            // to placeholders or keys must be made in all four leave copies and all four entry
            // copies.
            if (getConfig().getString("type").equalsIgnoreCase("message")) {
                // Using message system.
                if (getConfig().getString("messages.custom-messages." + e.getRegion().getId()) != null) {
                    // Custom message seted, leaving.
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.custom-messages." + e.getRegion().getId() + ".region-leave")
                            .replace("[REGION]", e.getRegion().getId())
                            .replace("[FLAGS]", e.getRegion().getFlags().toString())
                            .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                            .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())));
                } else {
                    // Custom message cannot seted, using default.
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.region-leave")
                            .replace("[REGION]", e.getRegion().getId())
                            .replace("[FLAGS]", e.getRegion().getFlags().toString())
                            .replace("[FLAGS]", e.getRegion().getFlags().toString())
                            .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                            .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())));
                }
            } else {
                // An unsupported type here logs the same console warning as in the other three
                // branches, once per region leave.
                if (getConfig().getString("type").equalsIgnoreCase("title")) {
                    // Using title system.
                    if (getConfig().getString("messages.custom-messages." + e.getRegion().getId()) != null) {
                        // Custom message seted, leaving.
                        Title.send(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.custom-messages." + e.getRegion().getId() + ".region-leave")
                                .replace("[REGION]", e.getRegion().getId())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())), "", 5, 25, 5);

                    } else {
                        // Custom message cannot seted, using default.
                        Title.send(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.region-leave")
                                .replace("[REGION]", e.getRegion().getId())
                                .replace("[FLAGS]", e.getRegion().getFlags().toString())
                                .replace("[MEMBERS]", e.getRegion().getMembers().toPlayersString())
                                .replace("[OWNERS]", e.getRegion().getOwners().toPlayersString())), "", 5, 25, 5);
                    }

                } else {
                    // Unknown message type.
                    getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ViewRegion] You using unsupported message type!");
                }
            }
        }
    }

}
