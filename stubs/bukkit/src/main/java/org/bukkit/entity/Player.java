package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for a player: the offline-mode UUID of its name, the world it stands in, and the
 * permissions of an op (all) or of anyone else (none).
 */
public class Player extends CommandSender {
    private final UUID uniqueId;
    private final World world;
    private boolean online = true;

    public Player(String name, World world) {
        super(name);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean hasPermission(String permission) {
        return Bukkit.getServer().isOp(getName());
    }
}
