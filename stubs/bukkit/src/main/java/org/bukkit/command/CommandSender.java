package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Stand-in for whoever sends commands. This one is the console, which has every permission.
 * Each message sent to it is printed, '§' shown as '&', and kept for tests to read.
 */
public class CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println((this instanceof Player ? "[" + name + "] " : "") + message.replace('§', '&'));
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public List<String> getMessages() {
        return messages;
    }
}
