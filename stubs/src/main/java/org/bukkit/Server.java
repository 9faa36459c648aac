/*
 * Stand-in for the Minecraft server (Bukkit), not the real one: it loads one plug-in from its jar or classes
 * folder and plays the server's part from a console read line by line (see the README).
 */
package org.bukkit;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.mewin.WGRegionEvents.events.RegionLeaveEvent;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface that the server software implements; here this class is the
 * whole server, driven by console lines.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, ProtectedRegion> regions = new HashMap<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = new CommandSender(out);
        pluginManager.add("WorldGuard", new WorldGuardPlugin());
        // Each new server replaces the one that Bukkit's static calls reach; Bukkit's setServer
        // refuses a second server.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        new Server(new File("."), System.out).run(new File(args[0]), new InputStreamReader(System.in));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Loads the plug-in in the jar or folder named, enables it, runs the console's lines, then disables it. */
    @SuppressWarnings("unchecked")
    public void run(File pluginFile, Reader input) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), out);
        pluginManager.add(name, plugin);
        Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>) description.get("commands");
        declared.forEach((label, properties) -> {
            Command command = new Command();
            commands.put(label, command);
            properties.get("aliases").forEach(alias -> commands.put(alias, command));
        });
        plugin.onEnable();
        BufferedReader lines = new BufferedReader(input);
        for (String line; (line = lines.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("join")) {
                    players.put(words[1], new Player(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length)), out));
                } else if (words[0].equals("region")) {
                    Map<String, String> flags = new LinkedHashMap<>();
                    for (String flag : Arrays.copyOfRange(words, 4, words.length)) {
                        String[] pair = flag.split("=", 2);
                        flags.put(pair[0], pair[1]);
                    }
                    regions.put(words[1], new ProtectedRegion(words[1], domain(words[2]), domain(words[3]), flags));
                } else if (words[0].equals("enter")) {
                    pluginManager.callEvent(new RegionEnterEvent(regions.get(words[2]), players.get(words[1])));
                } else if (words[0].equals("leave")) {
                    pluginManager.callEvent(new RegionLeaveEvent(regions.get(words[2]), players.get(words[1])));
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    String label = words[1].substring(1);
                    Command command = commands.get(label.toLowerCase(Locale.ROOT));
                    if (command == null) {
                        out.println("Unknown command: /" + label);
                    } else {
                        CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
                        // The boolean that onCommand returns is ignored; when it is false, Bukkit
                        // sends the command's usage message.
                        plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length));
                    }
                } else if (!words[0].isEmpty()) {
                    out.println("Unknown console line: " + line);
                }
            } catch (Exception e) {
                out.println("Error on '" + line + "': " + e);
            }
        }
        plugin.onDisable();
    }

    private static DefaultDomain domain(String names) {
        return new DefaultDomain(names.equals("-") ? List.of() : List.of(names.split(",")));
    }
}
