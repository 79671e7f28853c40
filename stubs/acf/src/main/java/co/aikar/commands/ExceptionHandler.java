package co.aikar.commands;

import java.lang.reflect.Method;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the framework's exception handler: true when it has handled what the method threw.
 */
@FunctionalInterface
public interface ExceptionHandler {
    boolean execute(BaseCommand command, Method registeredCommand, CommandSender sender, String[] args, Throwable t);
}
