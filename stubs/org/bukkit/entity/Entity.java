// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    List<Entity> getNearbyEntities(double x, double y, double z);

    void setFireTicks(int ticks);

    void setVelocity(Vector velocity);
}
