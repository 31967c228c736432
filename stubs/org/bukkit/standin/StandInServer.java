// Stand-in for the server: loads the plug-in of plugin.yml, runs its commands, events and tasks.
package org.bukkit.standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * One server with the world "world", a stone and a bedrock block, Steve (survival, 16 fire charges,
 * no permission) and Alex two blocks in front of him. Each thing the plug-in makes it do is printed
 * and kept in output.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final List<String> output = new ArrayList<>();
    public final StandInWorld world = new StandInWorld("world");
    public final StandInPlayer steve = new StandInPlayer("Steve", new Location(world, 0, 64, 0, 0, 0));
    public final StandInPlayer alex = new StandInPlayer("Alex", new Location(world, 0, 64, 2, 180, 0));
    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            log("[console] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };
    private final File folder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method) {
    }

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        world.blocks.add(new StandInWorld.StandInBlock(Material.STONE, new Location(world, 1, 64, 1, 0, 0)));
        world.blocks.add(new StandInWorld.StandInBlock(Material.BEDROCK, new Location(world, -1, 64, 1, 0, 0)));
        steve.hand = new ItemStack(Material.FIRE_CHARGE, 16);
    }

    static void log(String line) {
        System.out.println(line);
        ((StandInServer) Bukkit.getServer()).output.add(line);
    }

    /** Creates the main class that plugin.yml names, with its commands and data folder, and enables it. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        description.getCommands().forEach((name, keys) ->
            commands.put(name, (PluginCommand) new PluginCommand(name).setUsage(String.valueOf(keys.getOrDefault("usage", "")))));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.enable(description, new File(folder, "plugins/" + description.getName()));
        return plugin;
    }

    /** Runs a command line, without its slash, for the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** What Tab offers for a command line; its last word may be empty. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * A right click: an event for each hand, as the client tries both. Unless the main hand's event is
     * cancelled, a fire charge used on a block lights a fire and, out of creative, is used up.
     */
    public void rightClick(StandInPlayer player, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, EquipmentSlot.HAND);
        callEvent(event);
        if (!event.isCancelled() && action == Action.RIGHT_CLICK_BLOCK && player.hand.getType() == Material.FIRE_CHARGE) {
            if (player.gameMode != GameMode.CREATIVE) {
                player.hand.setAmount(player.hand.getAmount() - 1);
            }
            log(player.getName() + " lights a fire with a fire charge");
        }
        callEvent(new PlayerInteractEvent(player, action, EquipmentSlot.OFF_HAND));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found; Bukkit also takes private ones.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in the order they were registered. Priority and ignoreCancelled are not
        // looked at, unlike Bukkit.
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A failing handler stops the whole call here, where Bukkit logs the failure
                    // and goes on.
                    throw new IllegalStateException("Event handler " + handler.method + " failed", e);
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Runs at once on the caller's thread, where Bukkit waits for the next tick.
        task.run();
        return new BukkitTask() {
        };
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.of(steve, alex);
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getName() {
        return "StandInServer";
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }
}
