// Stand-in for the Bukkit API.
package org.bukkit;

public interface World {
    String getName();

    long getFullTime();

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
