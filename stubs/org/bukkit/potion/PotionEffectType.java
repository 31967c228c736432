// Stand-in for the Bukkit API: the kinds of potion effect, found by name.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only SPEED and SLOW, where Bukkit lists every effect type.
     */
    public static PotionEffectType[] values() {
        return new PotionEffectType[] {SPEED, SLOW};
    }

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
