// Stand-in for the server: a player, with the permission nodes granted to them.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class StandInPlayer extends StandInEntity implements Player {
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    public final List<PotionEffect> potionEffects = new ArrayList<>();
    public GameMode gameMode = GameMode.SURVIVAL;
    public ItemStack hand = new ItemStack(Material.AIR, 0);
    private double health = 20;

    StandInPlayer(String name, Location location) {
        super(name, location);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        StandInServer.log("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        // Only nodes in this set count. In Bukkit, operators and a permission's default can also
        // grant a node; here neither does.
        return permissions.contains(node);
    }

    @Override
    public PlayerInventory getInventory() {
        return () -> hand;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void updateInventory() {
    }

    public double getHealth() {
        return health;
    }

    @Override
    public void damage(double amount) {
        // The full amount comes off with no armour or death, so health can fall below zero. A
        // server clamps it and kills the player.
        health -= amount;
        StandInServer.log(name + " takes " + amount + " damage, health " + health);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        potionEffects.add(effect);
        StandInServer.log(name + " gets " + effect.getType().getName() + " amplifier " + effect.getAmplifier() + " for " + effect.getDuration() + " ticks");
        return true;
    }

    /** A fireball one block in front, in the player's direction. */
    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        Vector direction = location.getDirection();
        StandInWorld.StandInFireball fireball = new StandInWorld.StandInFireball(getLocation().add(direction.getX(), direction.getY(), direction.getZ()), velocity);
        StandInServer.log(name + " launches a fireball from " + fireball.location.toVector());
        return projectile.cast(fireball);
    }
}
