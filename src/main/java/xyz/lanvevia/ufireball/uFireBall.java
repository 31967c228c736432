/*
 * Plugin entry point that loads the configuration into ConfigManager's static fields, registers
 * the ufireball command and the FireBall listener, and exposes the shared cooldown map and the
 * radius bounds.
 */
package xyz.lanvevia.ufireball;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import org.bstats.bukkit.Metrics;
import xyz.lanvevia.ufireball.commands.MainCommand;
import xyz.lanvevia.ufireball.listeners.FireBall;
import xyz.lanvevia.ufireball.tools.ConfigManager;

public class uFireBall extends JavaPlugin {

    /**
     * Keyed by UUID; getCooldowns hands out this same mutable map, so all callers share and update
     * one instance.
     */
    private final HashMap<UUID, Long> cooldowns = new HashMap<>();

    public static FileConfiguration config;

    @Override
    public void onEnable() {
        config = getConfig();
        saveDefaultConfig();
        ConfigManager.loadConfigValues();
        ConfigManager.loadConfigMessages();
        getCommand("ufireball").setExecutor(new MainCommand(this));
        getCommand("ufireball").setTabCompleter(new MainCommand(this));
        Bukkit.getPluginManager().registerEvents(new FireBall(this), this);
        new Metrics(this, 20373);
    }

    public void updateConfig() {
        // Re-fetched because reloadConfig replaces the object getConfig returns, and a stale
        // reference would keep the old values.
        config = getConfig();
        ConfigManager.loadConfigValues();
        ConfigManager.loadConfigMessages();
    }

    public HashMap<UUID, Long> getCooldowns() {
        return cooldowns;
    }

    public int getMin() {
        return ConfigManager.min;
    }

    public int getMax() {
        return ConfigManager.max;
    }

}
