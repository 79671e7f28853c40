/*
 * Registers each command class as a command of the plug-in's server and picks the method for each
 * call by its @Subcommand or @Default annotation.
 */
package co.aikar.commands;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.Subcommand;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the framework's command manager: registers each command class as a server
 * command of the plug-in. A first argument that names a @Subcommand, ignoring case, runs that
 * method with the sender; anything else runs the @Default method.
 */
public class BukkitCommandManager {
    private final JavaPlugin plugin;

    public BukkitCommandManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Registers the class's @CommandAlias, then each method's own @CommandAlias not yet taken.
     */
    public void registerCommand(BaseCommand command) {
        register(command.getClass().getAnnotation(CommandAlias.class).value(), command, null);
        for (Method method : command.getClass().getMethods()) {
            if (method.isAnnotationPresent(CommandAlias.class)) {
                register(method.getAnnotation(CommandAlias.class).value(), command, method);
            }
        }
    }

    private void register(String name, BaseCommand command, Method method) {
        PluginCommand pluginCommand = new PluginCommand(name);
        pluginCommand.setExecutor((sender, serverCommand, label, args) -> {
            run(command, method != null ? method : find(command, args), sender, args);
            return true;
        });
        plugin.getServer().getCommands().putIfAbsent(name.toLowerCase(), pluginCommand);
    }

    private Method find(BaseCommand command, String[] args) {
        Method defaultMethod = null;
        for (Method method : command.getClass().getMethods()) {
            Subcommand subcommand = method.getAnnotation(Subcommand.class);
            if (subcommand != null && args.length > 0 && subcommand.value().equalsIgnoreCase(args[0])) {
                return method;
            }
            if (method.isAnnotationPresent(Default.class)) {
                defaultMethod = method;
            }
        }
        return defaultMethod;
    }

    private void run(BaseCommand command, Method method, CommandSender sender, String[] args) {
        if (method == null) {
            return;
        }
        try {
            // Only the sender is passed, unlike ACF, which also fills a method's further
            // parameters from the arguments.
            method.invoke(command, sender);
        } catch (InvocationTargetException e) {
            ExceptionHandler handler = command.getExceptionHandler();
            if (handler == null || !handler.execute(command, method, sender, args, e.getCause())) {
                e.getCause().printStackTrace(System.out);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
