// Stand-in for the Bukkit API.
package org.bukkit.entity;

public interface Fireball extends Projectile {
    void setYield(float yield);
}
