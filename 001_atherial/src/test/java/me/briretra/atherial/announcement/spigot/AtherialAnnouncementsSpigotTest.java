/*
 * Drives the announcement plug-in built in target/classes through a test Server rooted in a fresh
 * temporary folder. configure writes announcements.yml from the bundled copy with chosen paths
 * changed. start loads the plug-in, optionally beside PlaceholderAPI, and broadcast advances time
 * so the rotation can send. Assertions read the messages recorded on the console sender and on
 * joined players. A file configured before start is what enable loads, while one changed after
 * start counts only once the reload subcommand runs.
 */
package me.briretra.atherial.announcement.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in from target/classes in the server stand-in, one test a job.
 */
class AtherialAnnouncementsSpigotTest {
    /**
     * The copy the build placed in its output folder; tests compare the data file to it and use it
     * as the base of every configured file.
     */
    private static final File BUNDLED = new File("target/classes/announcements.yml");

    /**
     * JUnit gives each test its own empty folder, so no data file carries from one test to the
     * next.
     */
    @TempDir
    File folder;
    private Server server;
    private CommandSender console;

    /**
     * The file the plug-in copies on first enable and reads from then on.
     */
    private File dataFile() {
        return new File(folder, "plugins/AtherialAnnouncements/announcements.yml");
    }

    /**
     * Writes the bundled announcements.yml to the data folder with these paths set to these values.
     */
    private void configure(Object... pathsAndValues) throws Exception {
        // Loading the bundled file first keeps each unnamed setting at its shipped value, so a
        // test states only what it changes.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(BUNDLED);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(dataFile());
    }

    private AtherialAnnouncementsSpigot start(boolean withPlaceholderApi) throws Exception {
        server = new Server(folder);
        console = server.getConsoleSender();
        // Finds where the PlaceholderAPI classes came from on the test class path, so they can be
        // loaded as a second plug-in.
        File placeholderApi = new File(PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        server.load(withPlaceholderApi ? new File[]{new File("target/classes"), placeholderApi} : new File[]{new File("target/classes")});
        return (AtherialAnnouncementsSpigot) server.getPluginManager().getPlugins().get(0);
    }

    /**
     * Lets a millisecond pass, so a broadcastInterval of 0 is due, then runs the check once.
     */
    private void broadcast(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(2);
            // Twenty ticks a pass; the rotation test expects exactly four lines from broadcast(4),
            // so each pass may yield at most one announcement.
            server.tick(20);
        }
    }

    private Player op(String name, String world) {
        // Operator status is set before joining; the permission test shows that a player without
        // it gets no reply and no completions.
        server.setOp(name);
        return server.join(name, world);
    }

    @AfterEach
    void stop() {
        // Stopping disables the plug-in, which rewrites announcements.yml from its loaded config.
        server.stop();
    }

    @Test
    void enableCopiesTheBundledFileRegistersTheCommandAndWaitsForTheInterval() throws Exception {
        start(false);
        assertEquals(Files.readString(BUNDLED.toPath()), Files.readString(dataFile().toPath()));
        server.dispatch(console, "AtherialAnnouncements help");
        // One help line for each of the three subcommands.
        assertEquals(3, console.getMessages().size());
        assertEquals(List.of("reload", "help", "version"), server.tabComplete(console, "atherialannouncements "));
        broadcast(2);
        // Still three: the bundled interval of 60 has not passed, so no announcement is added.
        assertEquals(3, console.getMessages().size());
    }

    @Test
    void anExistingFileIsLoadedAndNeverReplaced() throws Exception {
        configure("broadcastInterval", 0, "announcements", List.of("custom"));
        String written = Files.readString(dataFile().toPath());
        start(false);
        // The file is unchanged after enable, so an existing file is not overwritten.
        assertEquals(written, Files.readString(dataFile().toPath()));
        broadcast(1);
        assertEquals(List.of("custom"), console.getMessages());
    }

    @Test
    void rotationGoesInOrderWrapsFillsPlaceholdersAndSkipsDisabledWorlds() throws Exception {
        configure("broadcastInterval", 0, "disabledWorlds", List.of("nether"),
                "announcements", List.of("&a%player% in %worldname%, %playercount%/%maxplayers%", "second", "third"));
        start(false);
        Player alex = server.join("Alex", "world");
        Player bob = server.join("Bob", "nether");
        // Four passes over three messages wrap back to the first. On the console %player% and
        // %worldname% become N/A, %playercount% counts Bob even though his world is disabled, and
        // &a becomes §a.
        broadcast(4);
        assertEquals(List.of("§aN/A in N/A, 2/20", "second", "third", "§aN/A in N/A, 2/20"), console.getMessages());
        assertEquals(List.of("§aAlex in world, 2/20", "second", "third", "§aAlex in world, 2/20"), alex.getMessages());
        // Bob is in nether, which is listed in disabledWorlds, so he receives nothing.
        assertTrue(bob.getMessages().isEmpty());
    }

    @Test
    void placeholderApiFillsPlayerMessagesOnlyWhenHookedAndEnabled() throws Exception {
        String message = "%player% %player_name% %player_world%";
        // Each case is {hooks.placeHolderApi, PlaceholderAPI loaded}.
        boolean[][] cases = {{true, true}, {true, false}, {false, true}};
        for (boolean[] hookedAndEnabled : cases) {
            configure("broadcastInterval", 0, "announcements", List.of(message), "hooks.placeHolderApi", hookedAndEnabled[0]);
            start(hookedAndEnabled[1]);
            Player alex = server.join("Alex", "world");
            broadcast(1);
            // Only when both are true do the %player_...% names expand, and then the plug-in's own
            // %player% is left as written.
            String expected = hookedAndEnabled[0] && hookedAndEnabled[1] ? "%player% Alex world" : "Alex %player_name% %player_world%";
            assertEquals(List.of(expected), alex.getMessages());
            // The console is never filled by PlaceholderAPI, so it always gets the plug-in's own
            // N/A.
            assertEquals(List.of("N/A %player_name% %player_world%"), console.getMessages());
            // Stopped here so that the next case starts a new server on the same folder; configure
            // overwrites the data file each time.
            server.stop();
        }
    }

    @Test
    void versionIsShownBareAndAsSubcommand() throws Exception {
        start(false);
        server.dispatch(console, "atherialannouncements");
        // Subcommand names ignore case, and the bare command shows the version too.
        server.dispatch(console, "atherialannouncements VERSION");
        String version = "§b§lAtherialAnnouncements §f§lv1.0.0";
        assertEquals(List.of(version, version), console.getMessages());
    }

    @Test
    void reloadRereadsTheFile() throws Exception {
        start(false);
        // Written after start, so these values reach the plug-in only through the reload below.
        configure("reloadConfigMessage", "&eReloaded!", "helpCommandFormat", "%name%");
        server.dispatch(console, "atherialannouncements reload");
        server.dispatch(console, "atherialannouncements help");
        assertEquals("§eReloaded!", console.getMessages().get(0));
        // With %name% as the format, each help line is just a subcommand name; the order is not
        // asserted.
        assertEquals(List.of("help", "reload", "version"), console.getMessages().subList(1, 4).stream().sorted().toList());
    }

    @Test
    void helpFormatsOneLineASubcommand() throws Exception {
        start(false);
        server.dispatch(console, "atherialannouncements help");
        List<String> lines = new ArrayList<>(console.getMessages());
        lines.sort(null);
        assertEquals(List.of("§a/atherialannouncements help §8- §7Help command",
                "§a/atherialannouncements reload §8- §7Reload the atherial announcement config",
                "§a/atherialannouncements version §8- §7View the plugin version"), lines);
    }

    @Test
    void tabCompletionOffersTheSubcommandsStartingWithTheTypedText() throws Exception {
        start(false);
        Player alex = op("Alex", "world");
        // Completion matches by prefix and ignores case, so RE gives reload.
        assertEquals(List.of("reload"), server.tabComplete(alex, "atherialannouncements RE"));
        // Only the first argument is completed; later words are ignored.
        assertEquals(List.of("version"), server.tabComplete(alex, "atherialannouncements v extra"));
        assertEquals(List.of(), server.tabComplete(alex, "atherialannouncements x"));
    }

    @Test
    void withoutPermissionNothingIsSentOrCompleted() throws Exception {
        start(false);
        Player bob = server.join("Bob", "world");
        for (String subcommand : new String[]{"", " version", " reload", " help"}) {
            server.dispatch(bob, "atherialannouncements" + subcommand);
        }
        // No line at all, not even a refusal, reaches Bob.
        assertTrue(bob.getMessages().isEmpty());
        // The plug-in offers Bob nothing, so completion falls back to online player names.
        assertEquals(List.of("Bob"), server.tabComplete(bob, "atherialannouncements "));
        server.dispatch(op("Alex", "world"), "atherialannouncements reload");
        assertEquals(List.of("§aReloaded the announcements config."), server.getPlayer("Alex").getMessages());
    }

    @Test
    void disableWritesTheLoadedConfigBack() throws Exception {
        start(false);
        // Overwrites the data file behind the running plug-in; the stop below replaces it with the
        // config loaded at enable, which has an interval of 60 and three announcements.
        Files.writeString(dataFile().toPath(), "broadcastInterval: 5\n");
        server.stop();
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(dataFile());
        assertEquals(60, saved.getInt("broadcastInterval"));
        assertEquals(3, saved.getStringList("announcements").size());
    }

    @Test
    void anEmptyListBroadcastsNothing() throws Exception {
        configure("broadcastInterval", 0, "announcements", List.of());
        AtherialAnnouncementsSpigot plugin = start(false);
        Player alex = server.join("Alex", "world");
        broadcast(2);
        assertTrue(console.getMessages().isEmpty());
        assertTrue(alex.getMessages().isEmpty());
        // With no announcements there is no next one to give.
        assertNull(plugin.getNextAnnouncement());
    }
}
