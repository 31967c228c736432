/*
 * Handles the ufireball admin command and its tab completion. onCommand dispatches on the first
 * argument and checks that subcommand's permission node from ConfigManager. It then validates the
 * remaining arguments and writes the setting into the plugin's shared config. Next it saves the
 * file and calls updateConfig so the cached ConfigManager values match the change. Every reply is
 * a ConfigManager message passed through Hex.hex with its placeholders filled in. onTabComplete
 * builds suggestions for the argument position being typed and narrows them to those starting with
 * the text typed so far.
 */
package xyz.lanvevia.ufireball.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.potion.PotionEffectType;

import xyz.lanvevia.ufireball.tools.ConfigManager;
import xyz.lanvevia.ufireball.tools.Hex;
import xyz.lanvevia.ufireball.uFireBall;

/**
 * Implements both interfaces so one class can act as executor and tab completer; uFireBall
 * registers a separate instance for each role, which works because the only state is the plugin
 * reference.
 */
public class MainCommand implements CommandExecutor, TabCompleter {

    /**
     * Used for config writes, saving, refreshing and the radius bounds; nothing else is stored per
     * instance.
     */
    private final uFireBall plugin;

    public MainCommand(uFireBall plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] parameters) {

        // A bare command returns false, which makes Bukkit send the usage text declared for the
        // command.
        if (parameters.length == 0) {
            return false;
        }

        // Subcommand names match in any letter case; the arguments after it are passed on as
        // typed.
        switch (parameters[0].toLowerCase()) {

            case "reload":
                if (sender.hasPermission(ConfigManager.cmdReload)) {
                    // reloadConfig re-reads the file from disk, and updateConfig must follow so
                    // the static settings and messages are rebuilt from the freshly loaded values.
                    plugin.reloadConfig();
                    plugin.updateConfig();
                    sender.sendMessage(Hex.hex(ConfigManager.msgReloaded));

                } else {
                    sender.sendMessage(Hex.hex(ConfigManager.msgNoPerms));
                }
                break;

            case "setradius":
                if (sender.hasPermission(ConfigManager.cmdSetRadius)) {
                    if (parameters.length == 2) {
                        try {
                            int radius = Integer.parseInt(parameters[1]);
                            // Bounds are inclusive: with min 1 and max 10, 0 and 11 are refused
                            // while 1 and 10 are accepted. The break leaves the outer switch, so
                            // nothing is saved and the method still returns true.
                            if (radius < plugin.getMin() || radius > plugin.getMax()) {
                                sender.sendMessage(Hex.hex(ConfigManager.msgRadiusValue)
                                    .replace("%min%", String.valueOf(plugin.getMin()))
                                    .replace("%max%", String.valueOf(plugin.getMax())));
                                break;
                            }
                            // The key is written only after the range check passes, so an
                            // out-of-range radius never reaches the config from this command.
                            plugin.config.set("settings.explosionRadius", radius);
                            plugin.saveConfig();
                            plugin.updateConfig();
                            sender.sendMessage(Hex.hex(ConfigManager.msgSetRadiusSet)
                                .replace("%radius%", String.valueOf(radius)));
                        } catch (NumberFormatException e) {
                            // Reached for text such as "5.5" or "abc", and also for whole numbers
                            // too large to fit in an int.
                            sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                        }
                    } else {
                        sender.sendMessage(Hex.hex(ConfigManager.msgSetRadiusUsage));
                    }
                } else {
                    sender.sendMessage(Hex.hex(ConfigManager.msgNoPerms));
                }
                break;

            case "setlaunchperms":
                if (!sender.hasPermission(ConfigManager.cmdSetLaunchPerms)) {
                    sender.sendMessage(Hex.hex(ConfigManager.msgNoPerms));
                    break;
                }
                if (parameters.length != 2) {
                    sender.sendMessage(Hex.hex(ConfigManager.msgSetLaunchPermsUsage));
                    break;
                }
                // Only true or false in any letter case is accepted; the reply echoes the argument
                // as typed, so "TRUE" is shown in capitals while the stored value is the boolean
                // true.
                if (parameters[1].equalsIgnoreCase("true")) {
                    plugin.config.set("settings.launchPerms", true);
                } else if (parameters[1].equalsIgnoreCase("false")) {
                    plugin.config.set("settings.launchPerms", false);
                } else {
                    sender.sendMessage(Hex.hex(ConfigManager.msgSetLaunchPermsUsage));
                    // Returns before the save, so an invalid value leaves the config untouched.
                    return true;
                }
                plugin.saveConfig();
                plugin.updateConfig();
                sender.sendMessage(Hex.hex(ConfigManager.msgSetLaunchPermsSet)
                    .replace("%value%", parameters[1]));
                break;

            case "launcheffects":
                if (!sender.hasPermission(ConfigManager.cmdSetLaunchEffects)) {
                    sender.sendMessage(Hex.hex(ConfigManager.msgNoPerms));
                    return true;
                }
                if (parameters.length != 3) {
                    sender.sendMessage(Hex.hex(ConfigManager.msgLaunchUsage));
                    return true;
                }

                String sub = parameters[1];
                String value = parameters[2];

                // The sub-option name is case-insensitive but the value is not: valueOf needs the
                // exact enum constant name, so "FLAME" passes while "flame" is rejected.
                if (sub.equalsIgnoreCase("particles")) {
                    try {
                        // Called only to validate; the result is discarded and the string itself
                        // is stored, which therefore always parses when read back with valueOf.
                        Particle.valueOf(value);
                        plugin.config.set("settings.functions.launchEffects.particles", value);
                        sender.sendMessage(Hex.hex(ConfigManager.msgLaunchParticles)
                            .replace("%value%", value));
                    } catch (IllegalArgumentException e) {
                        sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                        return true;
                    }
                } else if (sub.equalsIgnoreCase("sound")) {
                    try {
                        Sound.valueOf(value);
                        plugin.config.set("settings.functions.launchEffects.sound", value);
                        sender.sendMessage(Hex.hex(ConfigManager.msgLaunchSound)
                            .replace("%value%", value));
                    } catch (IllegalArgumentException e) {
                        sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                        return true;
                    }
                } else {
                    sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                    return true;
                }
                // The confirmation has already been sent inside each branch before this save runs.
                plugin.saveConfig();
                plugin.updateConfig();
                break;

            case "launchhit":
                if (!sender.hasPermission(ConfigManager.cmdSetLaunchHit)) {
                    sender.sendMessage(Hex.hex(ConfigManager.msgNoPerms));
                    return true;
                }
                // Three arguments are required; a fourth is read only for potioneffects and
                // anything beyond it is ignored.
                if (parameters.length < 3) {
                    sender.sendMessage(Hex.hex(ConfigManager.msgLaunchHitUsage));
                    return true;
                }

                String setting = parameters[1];
                String subValue = parameters[2];
                String additional = null;
                if (parameters.length >= 4) {
                    additional = parameters[3];
                }

                // Each case validates and writes one launchHit key; a failed parse returns early,
                // so the shared save below is skipped.
                switch (setting.toLowerCase()) {

                    case "knockback":
                        try {
                            // Accepts forms such as "0.5", "2" or "1e1"; the reply shows the
                            // parsed double, so an input of "2" is echoed as "2.0".
                            double knockback = Double.parseDouble(subValue);
                            plugin.config.set("settings.functions.launchHit.knockback", knockback);
                            sender.sendMessage(Hex.hex(ConfigManager.msgHitKnockback)
                                .replace("%value%", String.valueOf(knockback)));
                        } catch (NumberFormatException e) {
                            sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                            return true;
                        }
                        break;

                    case "damage":
                        try {
                            // Parsed as an int, so "2.5" is refused here even though knockback
                            // accepts decimals.
                            int damage = Integer.parseInt(subValue);
                            plugin.config.set("settings.functions.launchHit.damage", damage);
                            sender.sendMessage(Hex.hex(ConfigManager.msgHitDamage)
                                .replace("%value%", String.valueOf(damage)));
                        } catch (NumberFormatException e) {
                            sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                            return true;
                        }
                        break;

                    case "ignite":
                        // Checked explicitly because Boolean.parseBoolean would turn any other
                        // word into false instead of failing.
                        if (subValue.equalsIgnoreCase("true") || subValue.equalsIgnoreCase("false")) {
                            plugin.config.set("settings.functions.launchHit.ignite", Boolean.parseBoolean(subValue));
                            sender.sendMessage(Hex.hex(ConfigManager.msgHitIgnite)
                                .replace("%value%", subValue));
                        } else {
                            sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                            return true;
                        }
                        break;

                    case "igniteseconds":
                        try {
                            int igniteSeconds = Integer.parseInt(subValue);
                            plugin.config.set("settings.functions.launchHit.igniteSeconds", igniteSeconds);
                            sender.sendMessage(Hex.hex(ConfigManager.msgHitIgniteSeconds)
                                .replace("%value%", String.valueOf(igniteSeconds)));
                        } catch (NumberFormatException e) {
                            sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                            return true;
                        }
                        break;

                    case "potioneffects":
                        // This variable refers to the very list held in ConfigManager, so add and
                        // remove change that list in place before it is written back to the
                        // config.
                        List<String> potionEffects = ConfigManager.launchHitPotionEffects;
                        if (subValue.equalsIgnoreCase("add") && additional != null) {
                            // expected format: effect:level:duration
                            String[] split = additional.split(":");
                            // Only the count of colon-separated parts is checked: "SPEED:2:200"
                            // passes, "SPEED:2" is refused, and the parts themselves are not
                            // checked against effect names or numbers.
                            if (split.length != 3) {
                                sender.sendMessage(Hex.hex(ConfigManager.msgNotCorrectFormat));
                                return true;
                            }
                            // Duplicates are found by exact string equality, so "SPEED:2:200" and
                            // "speed:2:200" count as different entries.
                            if (!potionEffects.contains(additional)) {
                                potionEffects.add(additional);
                                plugin.config.set("settings.functions.launchHit.potionEffects", potionEffects);
                                plugin.saveConfig();
                                plugin.updateConfig();
                                sender.sendMessage(Hex.hex(ConfigManager.msgEffectAdded)
                                    .replace("%effect%", split[0])
                                    .replace("%level%", split[1])
                                    .replace("%duration%", split[2]));
                            } else {
                                sender.sendMessage(Hex.hex(ConfigManager.msgEffectAlreadyAdded));
                            }
                        } else if (subValue.equalsIgnoreCase("remove") && additional != null) {
                            // Removal needs the exact stored string, including level and duration,
                            // which is the form tab completion offers for remove.
                            if (potionEffects.contains(additional)) {
                                potionEffects.remove(additional);
                                plugin.config.set("settings.functions.launchHit.potionEffects", potionEffects);
                                plugin.saveConfig();
                                plugin.updateConfig();
                                sender.sendMessage(Hex.hex(ConfigManager.msgEffectRemoved)
                                    .replace("%effect%", additional));
                            } else {
                                sender.sendMessage(Hex.hex(ConfigManager.msgNoEffect));
                            }
                        }
                        // If the action is neither add nor remove, or the entry argument is
                        // missing, no message is sent and control falls through to the save below.
                        break;

                    default:
                        sender.sendMessage(Hex.hex(ConfigManager.msgInvalidParam));
                        return true;
                }

                // Persists the value set by the scalar cases; the potioneffects branch has already
                // saved, so its change is written again here.
                plugin.saveConfig();
                plugin.updateConfig();
                break;

            default:
                // Unknown subcommands return false so Bukkit shows the command's usage text.
                return false;
        }

        return true;
    }

    /**
     * Suggestions depend on args.length and the earlier arguments; whatever is built is then
     * filtered by the last, partly typed argument.
     */
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // Starts as a growable ArrayList for the branches that call add; branches that replace it
        // with a fixed-size Arrays.asList list never add afterwards.
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            completions = Arrays.asList("reload", "setradius", "setlaunchperms", "launcheffects", "launchhit");
        }
        else if (args.length == 2) {
            switch (args[0].toLowerCase()) {
                case "setradius":
                    // Fixed suggestions, not derived from getMin or getMax.
                    completions = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
                    break;
                case "setlaunchperms":
                    completions = Arrays.asList("true", "false");
                    break;
                case "launcheffects":
                    completions = Arrays.asList("particles", "sound");
                    break;
                case "launchhit":
                    // The mixed-case entry still works because the command and the filter below
                    // both compare case-insensitively.
                    completions = Arrays.asList("damage", "ignite", "igniteseconds", "knockback", "potionEffects");
                    break;
            }
        }
        else if (args.length == 3) {
            if (args[0].equalsIgnoreCase("launcheffects")) {
                if (args[1].equalsIgnoreCase("particles")) {
                    for (Particle p : Particle.values()) completions.add(p.name());
                } else if (args[1].equalsIgnoreCase("sound")) {
                    for (Sound s : Sound.values()) completions.add(s.name());
                }
            }
            else if (args[0].equalsIgnoreCase("launchhit") && args[1].equalsIgnoreCase("potioneffects")) {
                completions = Arrays.asList("add", "remove");
            }
            else if (args[0].equalsIgnoreCase("launchhit")) {
                switch (args[1].toLowerCase()) {
                    case "damage":
                        completions = Arrays.asList("1", "2", "3", "4", "5");
                        break;
                    case "ignite":
                        completions = Arrays.asList("true", "false");
                        break;
                    case "igniteseconds":
                        completions = Arrays.asList("1", "2", "3", "4", "5");
                        break;
                    case "knockback":
                        completions = Arrays.asList("0.5", "1", "2", "3", "4");
                        break;
                }
            }
        }
        else if (args.length == 4 && args[0].equalsIgnoreCase("launchhit") && args[1].equalsIgnoreCase("potioneffects")) {
            if (args[2].equalsIgnoreCase("add")) {
                for (PotionEffectType pe : PotionEffectType.values()) {
                    // Null entries and null names are skipped so the suggestion list never
                    // contains null.
                    if (pe != null && pe.getName() != null) {
                        completions.add(pe.getName());
                    }
                }
            } else if (args[2].equalsIgnoreCase("remove")) {
                // Offers the stored effect:level:duration strings, exactly the form that remove
                // expects.
                completions.addAll(ConfigManager.launchHitPotionEffects);
            }
        }

        // keep only suggestions matching what has been typed so far
        if (!completions.isEmpty() && args.length > 0) {
            // Prefix match ignoring case: typing "set" as the first argument leaves setradius and
            // setlaunchperms, and an empty last argument keeps every suggestion.
            String last = args[args.length - 1].toLowerCase();
            List<String> filtered = new ArrayList<>();
            for (String s : completions) {
                if (s.toLowerCase().startsWith(last)) {
                    filtered.add(s);
                }
            }
            // May be an empty list when nothing matches, in which case no suggestions are shown.
            return filtered;
        }
        // Null is returned only when no suggestions were built, letting the server fall back to
        // its default completion of online player names.
        return completions.isEmpty() ? null : completions;
    }

}
