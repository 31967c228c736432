// Stand-in for the server: a world with its time, entities and blocks, where fireballs burst.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Fireball;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StandInWorld implements World {
    public final List<StandInEntity> entities = new ArrayList<>();
    public final List<StandInBlock> blocks = new ArrayList<>();
    private final String name;
    private long fullTime;

    StandInWorld(String name) {
        this.name = name;
    }

    public record StandInBlock(Material type, Location location) implements Block {
        @Override
        public Material getType() {
            return type;
        }
    }

    public static class StandInFireball extends StandInEntity implements Fireball {
        private final Vector velocity;
        private ProjectileSource shooter;
        private float yield = 1;

        StandInFireball(Location location, Vector velocity) {
            super("Fireball", location);
            this.velocity = velocity;
        }

        public ProjectileSource getShooter() {
            return shooter;
        }

        @Override
        public void setShooter(ProjectileSource shooter) {
            this.shooter = shooter;
        }

        public float getYield() {
            return yield;
        }

        @Override
        public void setYield(float yield) {
            this.yield = yield;
            StandInServer.log("fireball heading " + velocity + " with yield " + yield);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long fullTime) {
        this.fullTime = fullTime;
    }

    /**
     * This and playSound only print a line, and no client sees anything.
     */
    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        StandInServer.log("particle " + particle + " x" + count + " at " + location.toVector());
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        StandInServer.log("sound " + sound + " at " + location.toVector());
    }

    /** Each fireball in flight bursts where it is. */
    public void explodeFireballs() {
        for (StandInEntity entity : new ArrayList<>(entities)) {
            if (entity instanceof StandInFireball fireball) {
                burst(fireball);
            }
        }
    }

    /** Calls the event with the blocks within the yield, then removes the blocks still in its list. */
    private void burst(StandInFireball fireball) {
        // Every block within yield blocks of the centre goes into the list. Unlike Minecraft's
        // ray-cast blasts, blast resistance is not checked, so bedrock is listed too. No entity is
        // hurt. The drop yield is 1 / yield, so a yield of 2 gives 0.5.
        Vector centre = fireball.location.toVector();
        List<Block> inReach = new ArrayList<>(blocks.stream()
            .filter(block -> block.location.toVector().subtract(centre).length() <= fireball.yield).toList());
        EntityExplodeEvent event = new EntityExplodeEvent(fireball, inReach, 1 / fireball.yield);
        Bukkit.getPluginManager().callEvent(event);
        entities.remove(fireball);
        blocks.removeAll(event.blockList());
        StandInServer.log("blast at " + centre + " destroys " + event.blockList().stream().map(Block::getType).toList() + " with drop yield " + event.getYield());
    }
}
