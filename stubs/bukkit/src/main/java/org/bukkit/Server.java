package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server: it loads and enables plug-ins, runs their commands, fires
 * join and quit events and counts ticks. Its main method is the console server.
 */
public class Server {
    private final File folder;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE");

    /**
     * @param folder the server folder, which holds plugins/
     */
    public Server(File folder) {
        this.folder = folder;
        getWorld("world");
        Bukkit.setServer(this);
    }

    /**
     * Starts a server in the working folder with every jar in plugins/, then ticks 20 times a
     * second, running a line typed on standard input before each tick, until stop or the end of
     * input.
     */
    public static void main(String[] args) throws InterruptedException {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        jars = jars == null ? new File[0] : jars;
        Arrays.sort(jars);
        server.load(jars);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long nextTick = System.currentTimeMillis() + 50;
            String line = lines.poll();
            if (line != null && !server.console(line)) {
                server.stop();
                return;
            }
            server.tick(1);
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
        }
    }

    /**
     * Runs one console line: join NAME [WORLD], quit NAME, op NAME, as NAME COMMAND [ARGS],
     * tab NAME COMMAND [ARGS], or a console command.
     *
     * @return false for stop
     */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "":
                break;
            case "stop":
                return false;
            case "join":
                join(words[1], rest.isEmpty() ? "world" : rest);
                break;
            case "quit":
                quit(words[1]);
                break;
            case "op":
                setOp(words[1]);
                System.out.println("Made " + words[1] + " a server operator");
                break;
            case "as":
            case "tab":
                Player player = getPlayer(words[1]);
                if (player == null) {
                    System.out.println(words[1] + " is not online");
                } else if (words[0].equals("as")) {
                    dispatch(player, rest);
                } else {
                    System.out.println("Completions: " + tabComplete(player, rest));
                }
                break;
            default:
                dispatch(console, line.trim());
        }
        return true;
    }

    /**
     * Loads the plug-in in each jar or classes folder, then enables them in that order. The
     * classes of each are visible to the others.
     */
    public void load(File... files) {
        URL[] urls = Arrays.stream(files).map(Server::url).toArray(URL[]::new);
        ClassLoader classes = new URLClassLoader(urls, getClass().getClassLoader());
        List<JavaPlugin> loaded = new ArrayList<>();
        for (File file : files) {
            try {
                URLClassLoader resources = new URLClassLoader(new URL[]{url(file)}, null);
                PluginDescriptionFile description;
                try (InputStream in = resources.getResourceAsStream("plugin.yml")) {
                    description = new PluginDescriptionFile(in);
                }
                JavaPlugin plugin = (JavaPlugin) classes.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
                plugin.init(this, resources, description, new File(folder, "plugins/" + description.getName()));
                description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name)));
                pluginManager.getPlugins().add(plugin);
                loaded.add(plugin);
            } catch (Exception e) {
                System.out.println("Could not load " + file + ": " + e);
            }
        }
        for (JavaPlugin plugin : loaded) {
            try {
                plugin.setEnabled(true);
                System.out.println("Enabled " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            } catch (RuntimeException e) {
                System.out.println("Error while enabling " + plugin.getDescription().getName());
                e.printStackTrace(System.out);
            }
        }
    }

    private static URL url(File file) {
        try {
            return file.toURI().toURL();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Disables every plug-in, last enabled first.
     */
    public void stop() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        for (JavaPlugin plugin : plugins) {
            plugin.setEnabled(false);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /**
     * Fires AsyncPlayerPreLoginEvent, then, unless the login is refused, PlayerJoinEvent.
     *
     * @return the player, or null when the login is refused
     */
    public Player join(String name, String world) {
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent();
        pluginManager.callEvent(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            console.sendMessage(name + " could not log in: " + login.getKickMessage());
            return null;
        }
        Player player = new Player(name, getWorld(world));
        players.add(player);
        player.getWorld().getPlayers().add(player);
        System.out.println(name + " joined " + world);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Fires PlayerQuitEvent, then takes the player off the server.
     */
    public void quit(String name) {
        Player player = getPlayer(name);
        if (player != null) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(player);
            player.getWorld().getPlayers().remove(player);
            player.setOnline(false);
            System.out.println(name + " left");
        }
    }

    /**
     * Runs a command line, the command's name first, ignoring case.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while running " + words[0]);
            e.printStackTrace(System.out);
        }
    }

    /**
     * @return the command's completions of the line; when it gives none, the online players'
     * names
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> completions = command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return completions != null ? completions : players.stream().map(Player::getName).collect(Collectors.toList());
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * The commands by lower-case name; the command framework adds its own here.
     */
    public Map<String, PluginCommand> getCommands() {
        return commands;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /**
     * @return the world of that name, made on first use
     */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    public Player getPlayer(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public void setOp(String name) {
        ops.add(name.toLowerCase());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public int getMaxPlayers() {
        return 20;
    }
}
