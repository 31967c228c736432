// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Entity, CommandSender, ProjectileSource {
    PlayerInventory getInventory();

    GameMode getGameMode();

    void updateInventory();

    void damage(double amount);

    boolean addPotionEffect(PotionEffect effect);
}
