/*
 * Turns a right-click with a fire charge in the main hand into a launched fireball, and changes
 * what fireball explosions do. onPlayerInteract filters the click. It sends creative players
 * straight to launchFireball and routes everyone else through handleSurvivalMode, which applies
 * the cooldown, the launch permission and the cost of one charge. Every setting comes from
 * ConfigManager's static fields, so those must be loaded before these handlers fire. The cooldown
 * state is the plugin's map of player UUID to the world tick of the last launch.
 */
package xyz.lanvevia.ufireball.listeners;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

import xyz.lanvevia.ufireball.tools.ConfigManager;
import xyz.lanvevia.ufireball.tools.Hex;
import xyz.lanvevia.ufireball.uFireBall;

public class FireBall implements Listener {
    private final uFireBall plugin;

    public FireBall(uFireBall plugin) {
        this.plugin = plugin;
    }

    /* when player interact with something */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        Action action = event.getAction();

        // All four must hold: the world's exact name is not in restrictedWorlds, the event is for
        // the main hand (Bukkit fires it once per hand), the action is a right click, and the held
        // item is a fire charge.
        if (!ConfigManager.restrictedWorlds.contains(player.getWorld().getName()) && event.getHand() == EquipmentSlot.HAND && isRightClick(action) && itemInHand.getType() == Material.FIRE_CHARGE) {
            // Creative players skip the cooldown, the launch-permission check and the loss of the
            // charge.
            if (player.getGameMode() == GameMode.CREATIVE) {
                event.setCancelled(true); // The fireball replaces vanilla's use of the charge
                launchFireball(player);
            } else {
                handleSurvivalMode(event, player, itemInHand);
            }
        }
    }

    /* check if right clicked */
    private boolean isRightClick(Action action) {
        return action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK;
    }

    /* handle cooldown in survival mode */
    private void handleSurvivalMode(PlayerInteractEvent event, Player player, ItemStack itemInHand) {
        if (ConfigManager.cooldownEnabled) {
            if (!player.hasPermission(ConfigManager.cooldownBp)) {
                Long lastUsage = this.plugin.getCooldowns().get(player.getUniqueId());
                // Time is measured in game ticks of the player's current world, not wall-clock
                // time.
                long currentTick = player.getWorld().getFullTime();
                long cooldownTicks = ConfigManager.cooldownSeconds * 20L; // Convert cooldown to ticks

                if (lastUsage != null) {
                    // With cooldownSeconds 5 the window is 100 ticks, so a last use at tick 1000
                    // checked at tick 1040 leaves 60 ticks, shown as 3.0.
                    long timeLeft = (lastUsage + cooldownTicks) - currentTick;
                    if (timeLeft > 0) {
                        double secondsLeft = timeLeft / 20.0;
                        player.sendMessage(Hex.hex(ConfigManager.msgCooldown).replace("%cooldown%", String.format("%.1f", secondsLeft)));
                        event.setCancelled(true);
                        return; // Don't launch the fireball if on cooldown
                    }
                }
            }
        }

        // Check for launch permissions
        if (!ConfigManager.requireLaunchPerms || player.hasPermission(ConfigManager.launchPerms)) {
            event.setCancelled(true); // The fireball replaces vanilla's use of the charge
            itemInHand.setAmount(itemInHand.getAmount() - 1); // Consume fire charge
            player.updateInventory(); // Update inventory immediately
            launchFireball(player);

            // Update the cooldown ticks
            if (ConfigManager.cooldownEnabled && !player.hasPermission(ConfigManager.cooldownBp)) {
                this.plugin.getCooldowns().put(player.getUniqueId(), player.getWorld().getFullTime());
            }
        }
    }

    /* actually launch fireball */
    private void launchFireball(Player player) {
        Vector direction = player.getLocation().getDirection();

        Fireball fireball = player.launchProjectile(Fireball.class, direction);
        fireball.setShooter(player);

        fireball.setYield(ConfigManager.explosionRadius);

        // Names must match enum constants exactly; an unknown one only logs a warning and the
        // launch has already happened.
        if (ConfigManager.launchEffectsParticles != null) {
            try {
                Particle particle = Particle.valueOf(ConfigManager.launchEffectsParticles);
                // Spawns 30 particles, spread 0.5 blocks each way around a point one block above
                // the player's feet.
                player.getWorld().spawnParticle(particle, player.getLocation().add(0, 1, 0), 30, 0.5, 0.5, 0.5, 0.01);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().log(Level.WARNING, "Invalid particle type in config: " + ConfigManager.launchEffectsParticles);
            }
        }

        if (ConfigManager.launchEffectsSound != null) {
            try {
                Sound sound = Sound.valueOf(ConfigManager.launchEffectsSound);
                player.getWorld().playSound(player.getLocation(), sound, 1.0f, 1.0f);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().log(Level.WARNING, "Invalid sound type in config: " + ConfigManager.launchEffectsSound);
            }
        }
    }

    @EventHandler
    public void onFireballExplosion(EntityExplodeEvent event) {
        Entity entity = event.getEntity();
        // Only the entity type is tested, so fireballs not launched through this listener are
        // handled too.
        if (!(entity instanceof Fireball)) return;

        if (ConfigManager.onProtect && ConfigManager.protectedBlocks != null) {
            // Matches by material name, e.g. OBSIDIAN, and leaves those blocks standing.
            event.blockList().removeIf(block -> ConfigManager.protectedBlocks.contains(block.getType().toString()));
        }

        // A yield of 1.0 makes every block still in the list drop as an item.
        event.setYield(1.0f);

        // The search space is a box reaching explosionRadius each way, so radius 3 gives a 6-block
        // cube, not a sphere.
        List<Entity> nearbyEntities = event.getEntity().getNearbyEntities(
            ConfigManager.explosionRadius,
            ConfigManager.explosionRadius,
            ConfigManager.explosionRadius
        );

        for (Entity affectedEntity : nearbyEntities) {
            if (affectedEntity instanceof Player) {
                Player player = (Player) affectedEntity;

                // Damage is capped, so a configured 10 deals 6.0.
                double damage = Math.min(ConfigManager.launchHitDamage, 6.0);
                player.damage(damage);

                if (ConfigManager.launchHitIgnite) {
                    // Converts seconds at 20 ticks each, so 4 seconds gives 80 fire ticks.
                    player.setFireTicks(ConfigManager.launchHitIgniteSeconds * 20);
                }

                if (ConfigManager.launchHitKnockback > 0) {
                    // Pushes the player straight away from the fireball with the configured
                    // strength, then sets a fixed upward component of 0.5.
                    Vector knockback = player.getLocation().toVector()
                        .subtract(entity.getLocation().toVector())
                        .normalize()
                        .multiply(ConfigManager.launchHitKnockback);
                    knockback.setY(0.5);
                    player.setVelocity(knockback);
                }

                if (ConfigManager.launchHitPotionEffects != null) {
                    for (String effectStr : ConfigManager.launchHitPotionEffects) {
                        try {
                            // Entries read NAME:level:seconds; "SLOW:2:5" gives amplifier 1 (level
                            // is 1-based) for 100 ticks. Entries without three parts are skipped,
                            // unknown names are ignored, and bad numbers are logged.
                            String[] parts = effectStr.split(":");
                            if (parts.length != 3) continue;

                            PotionEffectType type = PotionEffectType.getByName(parts[0]);
                            int level = Integer.parseInt(parts[1]) - 1;
                            int duration = Integer.parseInt(parts[2]) * 20;

                            if (type != null) {
                                player.addPotionEffect(new PotionEffect(type, duration, level));
                            }
                        } catch (Exception e) {
                            plugin.getLogger().log(Level.WARNING, "Invalid potion effect in config: " + effectStr);
                        }
                    }
                }
            }
        }
    }
}
