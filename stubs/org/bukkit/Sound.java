// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound {
    ENTITY_BLAZE_SHOOT, ENTITY_GHAST_SHOOT
}
