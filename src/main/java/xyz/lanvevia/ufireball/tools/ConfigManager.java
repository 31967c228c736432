/*
 * Holds every setting and message as public static fields, filled from the plugin's shared
 * configuration object uFireBall.config. loadConfigValues reads the behaviour settings and
 * loadConfigMessages reads the message texts. The two don't depend on each other, and running
 * either again overwrites its group of fields. Until they run, the fields hold Java defaults
 * (false, 0, null), so both must be called once the config is loaded and before any listener reads
 * the fields. Other classes, such as the fireball listener, read these fields directly.
 */
package xyz.lanvevia.ufireball.tools;

import java.util.List;

import xyz.lanvevia.ufireball.uFireBall;

public class ConfigManager {
    /**
     * Permission node strings and the flag that decides whether launching needs one; the cmd*
     * nodes come from settings.customPerms along with the launch and cooldown-bypass nodes.
     */
    public static boolean requireLaunchPerms;
    public static String launchPerms;
    public static String cmdSetRadius;
    public static String cmdReload;
    public static String cmdSetLaunchPerms;
    public static String cmdSetLaunchEffects;
    public static String cmdSetLaunchHit;
    public static boolean cooldownEnabled;
    /**
     * Whole seconds; the listener multiplies by 20 to get ticks.
     */
    public static int cooldownSeconds;
    public static String cooldownBp;
    /**
     * Bukkit's getStringList returns an empty list, not null, for a missing key; this also holds
     * for protectedBlocks and launchHitPotionEffects.
     */
    public static List<String> restrictedWorlds;
    /**
     * Used both as the fireball's explosion power and as the half-size of the box searched for hit
     * players.
     */
    public static int explosionRadius;
    /**
     * Bounds read from settings.radius; nothing in this class applies them.
     */
    public static int min;
    public static int max;
    /**
     * Compared with Material.toString(), so entries must be upper-case enum names such as STONE.
     */
    public static List<String> protectedBlocks;
    public static boolean onProtect;
    /**
     * Each entry is in NAME:level:seconds form.
     */
    public static List<String> launchHitPotionEffects;
    /**
     * Whole hit points; the listener caps anything above 6.
     */
    public static int launchHitDamage;
    public static boolean launchHitIgnite;
    public static int launchHitIgniteSeconds;
    /**
     * Read as a double, so a fractional strength is allowed; 0 or below turns knockback off.
     */
    public static double launchHitKnockback;
    /**
     * Particle and Sound enum names; getString gives null for a missing key, which the listener
     * treats as no effect.
     */
    public static String launchEffectsParticles;
    public static String launchEffectsSound;
    
    /**
     * Message templates, some with placeholders such as %cooldown% that callers replace; the
     * cooldown text is passed through Hex.hex at use.
     */
    public static String msgNoPerms;
    public static String msgInvalidParam;
    public static String msgReloaded;
    public static String msgCooldown;
    public static String msgSetRadiusUsage;
    public static String msgSetRadiusSet;
    public static String msgRadiusValue;
    public static String msgSetLaunchPermsUsage;
    public static String msgSetLaunchPermsSet;
    public static String msgLaunchParticles;
    public static String msgLaunchSound;
    public static String msgLaunchUsage;
    public static String msgLaunchHitUsage;
    public static String msgUsagePotion;
    public static String msgLaunchHitDamageUsage;
    public static String msgLaunchHitIgniteUsage;
    public static String msgLaunchHitIgniteSecondsUsage;
    public static String msgLaunchHitKnockbackUsage;
    public static String msgEffectAdded;
    public static String msgEffectAlreadyAdded;
    public static String msgNotCorrectFormat;
    public static String msgEffectRemoved;
    public static String msgNoEffect;
    public static String msgHitDamage;
    public static String msgHitIgnite;
    public static String msgHitIgniteSeconds;
    public static String msgHitKnockback;
    
    public static void loadConfigValues() {
    	// Missing keys fall back to the getters' own defaults: false for booleans, 0 for ints and
    	// doubles, null for strings.
    	requireLaunchPerms = uFireBall.config.getBoolean("settings.launchPerms");
        launchPerms = uFireBall.config.getString("settings.customPerms.launch");
        cmdSetRadius = uFireBall.config.getString("settings.customPerms.cmdSetRadius");
        cmdReload = uFireBall.config.getString("settings.customPerms.cmdReload");
        cmdSetLaunchPerms = uFireBall.config.getString("settings.customPerms.cmdSetLaunchPerms");
        cmdSetLaunchEffects = uFireBall.config.getString("settings.customPerms.cmdSetLaunchEffects");
        cmdSetLaunchHit = uFireBall.config.getString("settings.customPerms.cmdSetLaunchHit");
        cooldownBp = uFireBall.config.getString("settings.customPerms.cooldownBp");
        // This is the only key given an explicit default, so the cooldown stays on when
        // settings.cooldownEnable is absent.
        cooldownEnabled = uFireBall.config.getBoolean("settings.cooldownEnable", true);
        cooldownSeconds = uFireBall.config.getInt("settings.cooldown");
        restrictedWorlds = uFireBall.config.getStringList("settings.restrictedWorlds");
        explosionRadius = uFireBall.config.getInt("settings.explosionRadius");
        min = uFireBall.config.getInt("settings.radius.min");
        max = uFireBall.config.getInt("settings.radius.max");
        protectedBlocks = uFireBall.config.getStringList("settings.protectedBlocks");
        onProtect = uFireBall.config.getBoolean("settings.isOnProtect");
        launchHitPotionEffects = uFireBall.config.getStringList("settings.functions.launchHit.potionEffects");
        launchHitDamage = uFireBall.config.getInt("settings.functions.launchHit.damage");
        launchHitIgnite = uFireBall.config.getBoolean("settings.functions.launchHit.ignite");
        launchHitIgniteSeconds = uFireBall.config.getInt("settings.functions.launchHit.igniteSeconds");
        launchHitKnockback = uFireBall.config.getDouble("settings.functions.launchHit.knockback");
        launchEffectsParticles = uFireBall.config.getString("settings.functions.launchEffects.particles");
        launchEffectsSound = uFireBall.config.getString("settings.functions.launchEffects.sound");
    }
    
    public static void loadConfigMessages() {
    	// Each missing message key leaves its field null, and callers get that null back.
    	msgNoPerms = uFireBall.config.getString("messages.all.noPerms");
        msgInvalidParam = uFireBall.config.getString("messages.all.invalidParam");
        msgReloaded = uFireBall.config.getString("messages.reload.success");
        msgCooldown = uFireBall.config.getString("messages.fireball.cooldown");
        msgSetRadiusUsage = uFireBall.config.getString("messages.setradius.usage");
        msgSetRadiusSet = uFireBall.config.getString("messages.setradius.set");
        msgRadiusValue = uFireBall.config.getString("messages.setradius.radiusValue");
        msgSetLaunchPermsUsage = uFireBall.config.getString("messages.setlaunchperms.usage");
        msgSetLaunchPermsSet = uFireBall.config.getString("messages.setlaunchperms.set");
        msgLaunchParticles = uFireBall.config.getString("messages.launchEffects.particles");
        msgLaunchSound = uFireBall.config.getString("messages.launchEffects.sound");
        msgLaunchUsage = uFireBall.config.getString("messages.launchEffects.usage");
        msgLaunchHitUsage = uFireBall.config.getString("messages.launchHit.usage");
        msgUsagePotion = uFireBall.config.getString("messages.launchHit.usagePotion");
        msgLaunchHitDamageUsage = uFireBall.config.getString("messages.launchHit.hitUsageDamage");
        msgLaunchHitIgniteUsage = uFireBall.config.getString("messages.launchHit.hitUsageIgnite");
        msgLaunchHitIgniteSecondsUsage = uFireBall.config.getString("messages.launchHit.hitUsageIgniteSeconds");
        msgLaunchHitKnockbackUsage = uFireBall.config.getString("messages.launchHit.hitUsageKnockback");
        msgEffectAdded = uFireBall.config.getString("messages.launchHit.effectAdded");
        msgEffectAlreadyAdded = uFireBall.config.getString("messages.launchHit.effectAlreadyAdded");
        msgNotCorrectFormat = uFireBall.config.getString("messages.launchHit.notCorrectFormat");
        msgEffectRemoved = uFireBall.config.getString("messages.launchHit.effectRemoved");
        msgNoEffect = uFireBall.config.getString("messages.launchHit.noEffect");
        msgHitDamage = uFireBall.config.getString("messages.launchHit.hitDamage");
        msgHitIgnite = uFireBall.config.getString("messages.launchHit.hitIgnite");
        msgHitIgniteSeconds = uFireBall.config.getString("messages.launchHit.hitIgniteSeconds");
        msgHitKnockback = uFireBall.config.getString("messages.launchHit.hitKnockback");
    }
}
