// Stand-in for the server: what players and fireballs share, in a world.
package org.bukkit.standin;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * Fire ticks and velocity are only stored and printed, so nothing burns or moves as on a server.
 */
public abstract class StandInEntity implements Entity {
    final String name;
    final StandInWorld world;
    final Location location;
    private final UUID uuid = UUID.randomUUID();
    private int fireTicks;
    private Vector velocity = new Vector(0, 0, 0);

    StandInEntity(String name, Location location) {
        this.name = name;
        this.location = location;
        world = (StandInWorld) location.getWorld();
        world.entities.add(this);
    }

    public String getName() {
        return name;
    }

    /** A copy: changing it moves nothing. */
    @Override
    public Location getLocation() {
        return new Location(world, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    /** The other entities in a box reaching x, y and z from this one. */
    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        // Only centre points are compared, where a server tests the entities' bounding boxes.
        return world.entities.stream().filter(other -> other != this
            && Math.abs(other.location.getX() - location.getX()) <= x
            && Math.abs(other.location.getY() - location.getY()) <= y
            && Math.abs(other.location.getZ() - location.getZ()) <= z).map(Entity.class::cast).toList();
    }

    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
        StandInServer.log(name + " burns for " + ticks + " ticks");
    }

    public Vector getVelocity() {
        return velocity;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
        StandInServer.log(name + " is pushed with velocity " + velocity);
    }
}
