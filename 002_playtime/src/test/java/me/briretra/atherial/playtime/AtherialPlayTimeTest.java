/*
 * Drives the play-time plug-in built in target/classes through a test Server in a fresh temporary
 * folder. It checks both its data files and the messages that senders receive: config.yml holds
 * players, names and past runs, while messages.yml, permissions.yml and settings.yml hold text,
 * permission nodes and intervals. start waits out the 100 ticks in which logins are refused, and
 * join, quit and run each add one tick before the test looks. Files written before start are what
 * enable loads, and edits made while running count only after atherialplaytime reload.
 */
package me.briretra.atherial.playtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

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
class AtherialPlayTimeTest {
    /**
     * One hour in milliseconds, 60 × 60 × 1000; playtime shows 2 * HOUR as 2h 0m 0s.
     */
    private static final long HOUR = 3_600_000;

    @TempDir
    File folder;
    private Server server;
    private CommandSender console;

    private File data(String name) {
        return new File(folder, "plugins/AtherialPlayTime/" + name);
    }

    private YamlConfiguration read(String name) {
        return YamlConfiguration.loadConfiguration(data(name));
    }

    /**
     * Writes a data file with these paths set to these values.
     */
    private void write(String name, Object... pathsAndValues) throws Exception {
        // Builds on the current contents, so calls add up: the top-ten test enters twelve players
        // one call at a time.
        YamlConfiguration config = read(name);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(data(name));
    }

    /**
     * Starts the server and lets the 100 ticks of refused logins pass.
     */
    private void start() {
        server = new Server(folder);
        console = server.getConsoleSender();
        server.load(new File("target/classes"));
        // Exactly enough: loginsAreRefusedForTheFirstHundredTicks shows that a join is still
        // refused after 99 ticks.
        server.tick(100);
    }

    private Player join(String name, boolean op) {
        if (op) {
            server.setOp(name);
        }
        Player player = server.join(name, "world");
        // One tick after a join, quit or command lets anything the plug-in scheduled for the next
        // tick run before files or messages are read.
        server.tick(1);
        return player;
    }

    private void quit(String name) {
        server.quit(name);
        server.tick(1);
    }

    private String run(CommandSender sender, String command) {
        server.dispatch(sender, command);
        server.tick(1);
        // The latest message is taken as the command's reply.
        return sender.getMessages().get(sender.getMessages().size() - 1);
    }

    private List<String> sessions(Player player) {
        // Each entry reads index,start,end, as the quit test parses it.
        return read("config.yml").getStringList("players." + player.getUniqueId() + ".sessions");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void enableWritesTheFilesOnceAndRegistersTheCommands() {
        start();
        assertTrue(data("config.yml").exists());
        assertEquals("&cYou don't have the permission %permission%", read("messages.yml").getString("messages.noPermission"));
        assertEquals("atherialplaytime.uptime.list", read("permissions.yml").getString("permissions.upTimeCommand.list"));
        assertEquals(500, read("settings.yml").getInt("topTenUpdateInterval"));
        long firstStartTime = read("config.yml").getLong("firstStartTime");
        // Set on the first enable; the second start below must keep it.
        assertTrue(firstStartTime > 0);
        assertTrue(server.getCommands().keySet().containsAll(List.of("playtime", "uptime", "atherialplaytime")));
        server.stop();
        start();
        assertEquals(firstStartTime, read("config.yml").getLong("firstStartTime"));
    }

    @Test
    void playersOnlineAtEnableAreLoaded() {
        server = new Server(folder);
        // Alex is online before the plug-in loads and only one tick passes, so his record must
        // come from the players already online at enable.
        Player alex = server.join("Alex", "world");
        server.load(new File("target/classes"));
        server.tick(1);
        assertNotNull(AtherialPlayTime.getPlayerManager().getAtherialPlayer(alex));
    }

    @Test
    void loginsAreRefusedForTheFirstHundredTicks() {
        server = new Server(folder);
        server.load(new File("target/classes"));
        server.tick(99);
        // After 99 ticks the join is refused and the console logs the kick reason; one tick later
        // the join succeeds.
        assertNull(server.join("Alex", "world"));
        assertEquals("Alex could not log in: §cYou cannot login while the server is starting.", server.getConsoleSender().getMessages().get(0));
        server.tick(1);
        assertNotNull(server.join("Alex", "world"));
    }

    @Test
    void joinMakesTheRecordOnceThenLoadsIt() throws Exception {
        start();
        Player alex = join("Alex", true);
        YamlConfiguration config = read("config.yml");
        assertEquals("Alex", config.getString("players." + alex.getUniqueId() + ".name"));
        // The -1 default tells a missing playTime apart from a stored 0.
        assertEquals(0, config.getLong("players." + alex.getUniqueId() + ".playTime", -1));
        // Names are kept in lower case under names., mapped to the UUID.
        assertEquals(alex.getUniqueId().toString(), config.getString("names.alex.uuid"));
        server.stop();
        // Edited while the server is stopped, so the next enable loads 2 hours and playtime shows
        // them.
        write("config.yml", "players." + alex.getUniqueId() + ".playTime", 2 * HOUR);
        start();
        assertEquals("§aYour Time Played: §72h 0m 0s", run(join("Alex", true), "playtime"));
    }

    @Test
    void quitSavesTheSessionAndTotalAcrossJoinsAndRestarts() throws Exception {
        start();
        Player alex = join("Alex", false);
        // Makes the first session last at least 5 ms, the lower bound checked below.
        Thread.sleep(5);
        quit("Alex");
        join("Alex", false);
        quit("Alex");
        server.stop();
        start();
        join("Alex", false);
        quit("Alex");
        List<String> sessions = sessions(alex);
        // Two sessions before the restart and one after give three, numbered 1 to 3 in order.
        assertEquals(3, sessions.size());
        long sum = 0;
        for (int i = 0; i < sessions.size(); i++) {
            String[] session = sessions.get(i).split(",");
            assertEquals(String.valueOf(i + 1), session[0]);
            sum += Long.parseLong(session[2]) - Long.parseLong(session[1]);
        }
        long playTime = read("config.yml").getLong("players." + alex.getUniqueId() + ".playTime");
        // The total covers every session and exceeds their sum by less than 100 ms.
        assertTrue(sum >= 5 && playTime >= sum && playTime - sum < 100, sum + " " + playTime);
    }

    @Test
    void playtimeShowsTheSendersOwnTime() {
        start();
        assertEquals("§aYour Time Played: §70s", run(join("Alex", true), "playtime"));
        server.dispatch(console, "playtime");
        // Playtime without a name replies only to players; the console gets nothing.
        assertTrue(console.getMessages().isEmpty());
    }

    @Test
    void playtimeOfAnotherPlayerOnlineOfflineOrUnknown() {
        start();
        Player alex = join("Alex", true);
        join("Bob", false);
        assertEquals("§aBob's Time Played: §70s", run(alex, "playtime bob"));
        quit("Bob");
        // Bob is still found after he quits, and the name lookup ignores case.
        assertEquals("§aBob's Time Played: §70s", run(alex, "PlayTime BOB"));
        // An unknown name is echoed as typed.
        assertEquals("§cCould not find player Nobody.", run(alex, "playtime Nobody"));
    }

    @Test
    void topTenIsOrderedCappedAndRebuiltEveryInterval() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // 10 + i runs from 11 to 22, so each UUID keeps its 12-digit last group; P1 to P12 get
            // 1 to 12 hours.
            write("config.yml", "players.00000000-0000-0000-0000-0000000000" + (10 + i) + ".name", "P" + i,
                    "players.00000000-0000-0000-0000-0000000000" + (10 + i) + ".playTime", i * HOUR);
        }
        write("settings.yml", "topTenUpdateInterval", 1);
        start();
        server.dispatch(console, "playtime top");
        // The list arrives as one message of newline-joined lines.
        String[] lines = console.getMessages().get(2).split("\n");
        assertEquals(10, lines.length);
        assertEquals("§a1. §7P12 §8-§7 12h 0m 0s", lines[0]);
        // Capped at ten entries, P12 down to P3, so P1 and P2 are left out.
        assertEquals("§a10. §7P3 §8-§7 3h 0m 0s", lines[9]);
        // Added straight to the in-memory config with no file write. With an interval of 1, twenty
        // ticks are enough for the list to be rebuilt with New's 25 hours, shown as 1d 1h 0m 0s.
        AtherialPlayTime.getInstance().getConfig().set("players.00000000-0000-0000-0000-000000000099", Map.of("name", "New", "playTime", 25 * HOUR));
        server.tick(20);
        server.dispatch(console, "playtime top");
        assertEquals("§a1. §7New §8-§7 1d 1h 0m 0s", console.getMessages().get(6).split("\n")[0]);
        write("messages.yml", "messages.topTenPlayTimePlayer", "%playerName%: %time%");
        // The reload picks up the new line format, and the next rebuild uses it.
        server.dispatch(console, "atherialplaytime reload");
        server.tick(20);
        server.dispatch(console, "playtime top");
        assertEquals("New: 1d 1h 0m 0s", console.getMessages().get(11).split("\n")[0]);
    }

    @Test
    void helpLinesOfEachCommand() {
        start();
        Player alex = join("Alex", true);
        for (String command : new String[]{"playtime help", "uptime help", "atherialplaytime", "atherialplaytime help"}) {
            server.dispatch(alex, command);
        }
        // Seven lines for playtime help, eight for uptime help, and six each for the bare command
        // and its help subcommand.
        assertEquals(7 + 8 + 6 + 6, alex.getMessages().size());
        assertEquals("§aPlayTime command help", alex.getMessages().get(1));
        assertEquals("§aUpTime command help", alex.getMessages().get(8));
        assertEquals("§a/AtherialPlayTime resetconfig §8- §7Resets config to default.", alex.getMessages().get(19));
        // The bare atherialplaytime command prints the same six lines as atherialplaytime help.
        assertEquals(alex.getMessages().subList(15, 21), alex.getMessages().subList(21, 27));
    }

    @Test
    void uptimeOfThisRunPastRunsAndTheirTotal() throws Exception {
        // Past runs are stored as start,end,duration; 90,061,000 ms is 86,400 + 3,600 + 60 + 1
        // seconds, which is 1d 1h 1m 1s. The line without commas adds nothing to the total.
        write("config.yml", "serverUpTime", List.of("1000,90062000,90061000", "no comma"));
        start();
        assertEquals("§aCurrent Server Uptime: §70s", run(console, "uptime"));
        server.dispatch(console, "uptime list");
        assertTrue(console.getMessages().get(2).matches("§a1\\. §7.+ .+ 1d 1h 1m 1s"), console.getMessages().get(2));
        assertEquals("§aTotal Server Uptime: §71d 1h 1m 1s", run(console, "uptime total"));
    }

    @Test
    void uptimePercentIsColouredByItsRange() throws Exception {
        // Keys are the percent of the 100 hours since firstStartTime that past runs cover: 10
        // shows red, 25 yellow, and 50 and 100 green.
        Map<Long, String> expected = Map.of(10L, "§c10", 25L, "§e25", 50L, "§a50", 100L, "§a100");
        for (Map.Entry<Long, String> percent : expected.entrySet()) {
            write("config.yml", "firstStartTime", System.currentTimeMillis() - 100 * HOUR,
                    "serverUpTime", List.of("0,0," + (percent.getKey() * HOUR + 1000)));
            start();
            assertEquals("§aUptime Percent: " + percent.getValue() + "%", run(console, "uptime percent"));
            server.stop();
            // Deleted so that the next case does not also carry the run that stop just appended.
            data("config.yml").delete();
        }
    }

    @Test
    void reloadShowsAnEditedMessageAndResetconfigRestoresTheDefault() throws Exception {
        start();
        Player bob = join("Bob", false);
        write("messages.yml", "messages.noPermission", "&4No %permission%");
        // Both replies give the time taken in milliseconds.
        assertTrue(run(console, "atherialplaytime reload").matches("§aReloaded config in §7\\d+ms"));
        // The edited noPermission text applies after the reload.
        assertEquals("§4No atherialplaytime.uptime.current", run(bob, "uptime"));
        assertTrue(run(console, "atherialplaytime resetconfig").matches("§aReset the config in §7\\d+ms"));
        assertEquals("§cYou don't have the permission atherialplaytime.uptime.current", run(bob, "uptime"));
        // resetconfig also rewrites messages.yml with the default text.
        assertEquals("&cYou don't have the permission %permission%", read("messages.yml").getString("messages.noPermission"));
    }

    @Test
    void eachCommandNamesItsMissingPermission() {
        start();
        Player bob = join("Bob", false);
        // Each command and the node under atherialplaytime. that it needs; Bob is not an operator,
        // so every command refuses him.
        Map<String, String> nodes = Map.ofEntries(Map.entry("playtime", "playtime.viewself"),
                Map.entry("playtime help", "playtime.help"), Map.entry("playtime top", "playtime.top"),
                Map.entry("playtime alex", "playtime.viewother"), Map.entry("uptime", "uptime.current"),
                Map.entry("uptime help", "uptime.help"), Map.entry("uptime list", "uptime.list"),
                Map.entry("uptime total", "uptime.total"), Map.entry("uptime percent", "uptime.percent"),
                Map.entry("atherialplaytime", "command.help"), Map.entry("atherialplaytime help", "command.help"),
                Map.entry("atherialplaytime reload", "command.reload"),
                Map.entry("atherialplaytime resetconfig", "command.resetconfig"));
        // The command is passed as the failure message, to show which entry failed.
        nodes.forEach((command, node) ->
                assertEquals("§cYou don't have the permission atherialplaytime." + node, run(bob, command), command));
    }

    @Test
    void disableSavesOnlinePlayersAndAppendsTheRun() throws Exception {
        start();
        Player alex = join("Alex", false);
        Thread.sleep(5);
        // Stopping while Alex is still online saves his session and appends one run.
        server.stop();
        assertEquals(1, sessions(alex).size());
        List<String> runs = read("config.yml").getStringList("serverUpTime");
        assertEquals(1, runs.size());
        String[] run = runs.get(0).split(",");
        long duration = Long.parseLong(run[1]) - Long.parseLong(run[0]);
        // Runs are stored as start,end,duration: this one lasts at least the 5 ms slept, and its
        // stored duration matches end minus start within 1 ms.
        assertTrue(duration >= 5 && Math.abs(duration - Long.parseLong(run[2])) <= 1, runs.get(0));
    }
}
