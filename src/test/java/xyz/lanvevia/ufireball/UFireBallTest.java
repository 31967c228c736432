/*
 * Runs the uFireBall plug-in end to end on a StandInServer. Each test dispatches commands and
 * right clicks as Steve, then reads the results from his messages, the world's fireballs and
 * blocks, the server's output log, the static ConfigManager fields and the config.yml on disk. A
 * new server in a new JUnit temp folder for each test means permissions, messages, the world and
 * the files start over. Settings are checked where they matter both as saved in the file and as
 * their effect on the next fireball or blast.
 */
package xyz.lanvevia.ufireball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.potion.PotionEffect;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.bukkit.standin.StandInWorld.StandInFireball;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xyz.lanvevia.ufireball.tools.ConfigManager;

/** Each test enables the plug-in in a fresh stand-in server and plays Steve, who has no permission. */
class UFireBallTest {
    /**
     * Messages are compared in their sent form with § colour codes, so each check also covers the
     * colour translation.
     */
    private static final String NO_PERMS = "§cYou do not have permission to do that.";
    private static final String INVALID = "§cInvalid parameter.";

    /**
     * JUnit injects a new empty folder for each test method, so one test's config.yml never
     * reaches the next.
     */
    @TempDir
    File folder;
    private StandInServer server;
    private StandInPlayer steve;
    private File configFile;
    private String bundledConfig;

    @BeforeEach
    void enable() throws Exception {
        server = new StandInServer(folder);
        server.loadPlugin();
        steve = server.steve;
        configFile = new File(folder, "plugins/uFireBall/config.yml");
        // Tests compare against this text and build edited files from it, so it must match what
        // the plug-in copies out.
        bundledConfig = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
    }

    /** Steve, granted the nodes, types the command line; returns the last message he got. */
    private String type(String line, String... nodes) {
        // Nodes are only ever added, so a node granted in one call holds for every later call in
        // the same test.
        steve.permissions.addAll(List.of(nodes));
        server.dispatch(steve, line);
        // Messages are not cleared per call, so a command that sends nothing hands back an older
        // message.
        return steve.messages.isEmpty() ? null : steve.messages.get(steve.messages.size() - 1);
    }

    private List<StandInFireball> clickAndList() {
        return clickAndList(Action.RIGHT_CLICK_AIR);
    }

    private List<StandInFireball> clickAndList(Action action) {
        server.rightClick(steve, action);
        // Counts every fireball the world holds, not only this click's, so sizes run 1, 2, 3 over
        // a test's launches.
        return server.world.entities.stream().filter(StandInFireball.class::isInstance).map(StandInFireball.class::cast).toList();
    }

    private Object saved(String path) {
        // Rereads the file each call, so a match proves the value was written to disk, not only
        // held in memory.
        return YamlConfiguration.loadConfiguration(configFile).get(path);
    }

    private void editConfig(String from, String to) throws Exception {
        // Always starts from the bundled text, so edits never stack; a from string that is absent
        // silently leaves the file as bundled.
        Files.writeString(configFile.toPath(), bundledConfig.replace(from, to));
        // Reloading as the console means Steve's missing nodes cannot block it.
        server.dispatch(server.console, "ufireball reload");
    }

    @Test
    void enablingWritesTheConfigAndUsesItsValues() throws Exception {
        assertEquals(bundledConfig, Files.readString(configFile.toPath()));
        // Enabling has already filled ConfigManager's static fields from the file.
        assertEquals(List.of("BEDROCK"), ConfigManager.protectedBlocks);
        // A written serverUuid shows bStats was started during enable.
        assertTrue(Files.readString(new File(folder, "plugins/bStats/config.yml").toPath()).contains("serverUuid: "));
    }

    @Test
    void noOrAnUnknownSubcommandShowsTheUsage() {
        // Steve holds no node yet gets the usage, so the usage comes before any permission check.
        assertTrue(type("ufireball").startsWith("/ufireball <reload|setradius <radius>|"));
        // Without clearing, the usage left from the line above would pass the next check even if
        // fly sent nothing.
        steve.messages.clear();
        assertTrue(type("ufireball fly").startsWith("/ufireball <reload|"));
    }

    @Test
    void reloadTakesTheFileOnDisk() throws Exception {
        // The file changes without the plug-in knowing; only the reload command makes radius 7
        // take effect.
        Files.writeString(configFile.toPath(), bundledConfig.replace("explosionRadius: 3", "explosionRadius: 7"));
        // §x followed by six §-prefixed digits is the BungeeCord form of a &#RRGGBB colour, as
        // Hex.hex builds it.
        assertEquals("§x§F§F§8§C§0§0uFireBall §areloaded.", type("ufireball reload", "ufireball.reload"));
        assertEquals(7f, clickAndList().get(0).getYield());
    }

    @Test
    void setRadiusSavesAndSizesTheNextFireball() {
        assertEquals("§aExplosion radius set to §e4§a.", type("ufireball setradius 4", "ufireball.setradius"));
        assertEquals(4, saved("settings.explosionRadius"));
        assertEquals(4f, clickAndList().get(0).getYield());
    }

    @Test
    void setLaunchPermsSaves() {
        // Echoed as typed, TRUE, yet saved as the boolean true, so the value is parsed ignoring
        // case.
        assertEquals("§aLaunch permission required: §eTRUE§a.", type("ufireball setlaunchperms TRUE", "ufireball.setlaunchperms"));
        assertEquals(true, saved("settings.launchPerms"));
    }

    @Test
    void launchEffectsSetTheParticlesAndSound() {
        steve.permissions.add("ufireball.launcheffects");
        assertEquals("§aLaunch particles set to §eLAVA§a.", type("ufireball launcheffects particles LAVA"));
        assertEquals("§aLaunch sound set to §eENTITY_GHAST_SHOOT§a.", type("ufireball launcheffects sound ENTITY_GHAST_SHOOT"));
        clickAndList();
        // The particles sit one block higher than the sound.
        assertTrue(server.output.contains("particle LAVA x30 at 0.0,65.0,0.0"));
        assertTrue(server.output.contains("sound ENTITY_GHAST_SHOOT at 0.0,64.0,0.0"));
    }

    @Test
    void launchHitSettingsSave() {
        steve.permissions.add("ufireball.launchhit");
        assertEquals("§aHit damage set to §e5§a.", type("ufireball launchhit damage 5"));
        assertEquals("§aIgnite on hit: §efalse§a.", type("ufireball launchhit ignite false"));
        assertEquals("§aIgnite seconds set to §e2§a.", type("ufireball launchhit igniteseconds 2"));
        assertEquals("§aKnockback set to §e2.0§a.", type("ufireball launchhit knockback 2"));
        // Boxed values compare by type too, so damage and igniteSeconds must be saved as Integers
        // and knockback as the Double 2.0.
        assertEquals(List.of(5, false, 2, 2.0), List.of(saved("settings.functions.launchHit.damage"), saved("settings.functions.launchHit.ignite"),
            saved("settings.functions.launchHit.igniteSeconds"), saved("settings.functions.launchHit.knockback")));
    }

    @Test
    void potionEffectsAreAddedAndRemoved() {
        steve.permissions.add("ufireball.launchhit");
        assertEquals("§aAdded §eSPEED §alevel §e1 §afor §e10s§a.", type("ufireball launchhit potioneffects add SPEED:1:10"));
        // The bundled list holds SLOW:2:5; the new entry is appended after it.
        assertEquals(List.of("SLOW:2:5", "SPEED:1:10"), saved("settings.functions.launchHit.potionEffects"));
        // The mixed-case potionEffects works as potioneffects did.
        assertEquals("§aRemoved §eSLOW:2:5§a.", type("ufireball launchhit potionEffects remove SLOW:2:5"));
        assertEquals(List.of("SPEED:1:10"), saved("settings.functions.launchHit.potionEffects"));
    }

    @Test
    void tabCompletes() {
        // Matching ignores case, but names come back in their stored case.
        assertEquals(List.of("potionEffects"), server.tabComplete(steve, "ufireball launchhit po"));
        assertEquals(List.of("FLAME"), server.tabComplete(steve, "ufireball launcheffects particles fl"));
        assertEquals(List.of("SLOW:2:5"), server.tabComplete(steve, "ufireball launchhit potioneffects remove "));
        // Past the last argument the completer gives null, so the command falls back to the online
        // players' names; Steve holds no node, yet completions are offered.
        assertEquals(List.of("Steve", "Alex"), server.tabComplete(steve, "ufireball setradius 4 "));
    }

    @Test
    void rightClickWithAFireChargeLaunchesAFireball() {
        List<StandInFireball> fireballs = clickAndList(Action.RIGHT_CLICK_BLOCK);
        assertEquals(1, fireballs.size());
        // 3f is the bundled explosionRadius used as the fireball's yield.
        assertEquals(3f, fireballs.get(0).getYield());
        assertEquals(steve, fireballs.get(0).getShooter());
        // The stack starts at 16 fire charges and each launch uses one.
        assertEquals(15, steve.hand.getAmount());
        assertTrue(server.output.contains("particle FLAME x30 at 0.0,65.0,0.0"));
        assertEquals(List.of(), steve.messages);
    }

    @Test
    void theBlastKeepsProtectedBlocksAndHitsThePlayersInReach() {
        clickAndList();
        server.world.explodeFireballs();
        // STONE was destroyed while BEDROCK, listed in protectedBlocks, stays.
        assertEquals(List.of(Material.BEDROCK), server.world.blocks.stream().map(Block::getType).toList());
        for (StandInPlayer player : List.of(steve, server.alex)) {
            // 20 health minus the bundled damage of 4; Steve is hit by his own fireball.
            assertEquals(16, player.getHealth());
            // 60 ticks is 3 seconds of fire at 20 ticks a second.
            assertEquals(60, player.getFireTicks());
            assertEquals(0.5, player.getVelocity().getY());
            // The push points away from the blast, so its sign depends on the player's side; only
            // its size is fixed.
            assertEquals(1.5, Math.abs(player.getVelocity().getZ()));
            PotionEffect effect = player.potionEffects.get(0);
            // SLOW:2:5 becomes amplifier 1 (level 2 minus one) and 100 ticks (5 seconds times 20).
            assertEquals(List.of("SLOW", 1, 100), List.of(effect.getType().getName(), effect.getAmplifier(), effect.getDuration()));
        }
        // The explode event carried STONE alone, with drop yield 1.0.
        assertTrue(server.output.contains("blast at 0.0,64.0,1.0 destroys [STONE] with drop yield 1.0"));
    }

    @Test
    void eachSubcommandNeedsItsPermission() throws Exception {
        for (String line : List.of("reload", "setradius 4", "setlaunchperms true", "launcheffects particles LAVA", "launchhit damage 2")) {
            assertEquals(NO_PERMS, type("ufireball " + line));
        }
        assertEquals(bundledConfig, Files.readString(configFile.toPath()));
    }

    @Test
    void setRadiusRefusesOutOfBoundsAndNonNumbers() {
        steve.permissions.add("ufireball.setradius");
        // Radius must lie in 1 to 10: 11 gets the bounds, a word is invalid, and a missing value
        // gives the usage.
        assertEquals("§cThe radius must be between §e1 §cand §e10§c.", type("ufireball setradius 11"));
        assertEquals(INVALID, type("ufireball setradius big"));
        assertEquals("§eUsage: /ufireball setradius <radius>", type("ufireball setradius"));
        assertEquals(3, ConfigManager.explosionRadius);
    }

    @Test
    void launchEffectsRefuseUnknownNames() {
        steve.permissions.add("ufireball.launcheffects");
        // Setting needs the exact upper-case name, though completion ignores case.
        assertEquals(INVALID, type("ufireball launcheffects particles flame"));
        assertEquals(INVALID, type("ufireball launcheffects sound BOOM"));
        assertEquals(INVALID, type("ufireball launcheffects colour RED"));
        assertEquals("FLAME", ConfigManager.launchEffectsParticles);
    }

    @Test
    void launchHitRefusesWrongValues() {
        steve.permissions.add("ufireball.launchhit");
        for (String line : List.of("damage lots", "ignite maybe", "igniteseconds x", "knockback far", "colour 3")) {
            assertEquals(INVALID, type("ufireball launchhit " + line));
        }
        // A known key with no value gives the usage, not the invalid message.
        assertEquals("§eUsage: /ufireball launchhit <damage|ignite|igniteseconds|knockback|potionEffects> <value>", type("ufireball launchhit damage"));
        assertEquals(4, ConfigManager.launchHitDamage);
    }

    @Test
    void potionEffectsRefuseWrongFormDuplicatesAndAbsentOnes() {
        steve.permissions.add("ufireball.launchhit");
        assertEquals("§cWrite the effect as NAME:level:seconds.", type("ufireball launchhit potioneffects add SPEED:1"));
        assertEquals("§cThat effect is already in the list.", type("ufireball launchhit potioneffects add SLOW:2:5"));
        assertEquals("§cThat effect is not in the list.", type("ufireball launchhit potioneffects remove SPEED:1:10"));
        assertEquals(List.of("SLOW:2:5"), ConfigManager.launchHitPotionEffects);
    }

    @Test
    void theCooldownRefusesUntilItEndsUnlessBypassed() {
        clickAndList();
        server.world.setFullTime(20);
        // The refused click launches nothing, so the count stays 1; its refusal is Steve's first
        // message.
        assertEquals(1, clickAndList(Action.RIGHT_CLICK_BLOCK).size());
        // 2.0 s left at tick 20 fits a cooldown ending at tick 60, 40 ticks later; the cooldown
        // follows the world's full time.
        assertEquals("§cWait §e2.0s §cbefore the next fireball.", steve.messages.get(0));
        server.world.setFullTime(60);
        assertEquals(2, clickAndList().size());
        steve.permissions.add("ufireball.cooldown.bypass");
        assertEquals(3, clickAndList().size());
        // Three launches used three of the 16 charges; the refused click used none.
        assertEquals(13, steve.hand.getAmount());
    }

    @Test
    void creativePlayersUseNoChargeAndHaveNoCooldown() {
        steve.gameMode = GameMode.CREATIVE;
        clickAndList();
        // The second click follows straight after the first, so creative has no cooldown.
        assertEquals(2, clickAndList().size());
        assertEquals(16, steve.hand.getAmount());
    }

    @Test
    void launchPermissionOnNeedsTheNode() {
        // Granting setlaunchperms is not ufireball.launch, so Steve cannot launch once the rule is
        // on.
        type("ufireball setlaunchperms true", "ufireball.setlaunchperms");
        assertEquals(0, clickAndList().size());
        assertEquals(16, steve.hand.getAmount());
        steve.permissions.add("ufireball.launch");
        assertEquals(1, clickAndList().size());
    }

    @Test
    void noFireballInARestrictedWorld() throws Exception {
        // Listing world, the name of the world Steve stands in, blocks his launch.
        editConfig("restrictedWorlds: []", "restrictedWorlds: [world]");
        assertEquals(0, clickAndList().size());
    }

    @Test
    void damageIsCappedAtSix() throws Exception {
        // Damage 10 is capped at 6, so Alex goes from 20 to 14.
        editConfig("damage: 4", "damage: 10");
        clickAndList();
        server.world.explodeFireballs();
        assertEquals(14, server.alex.getHealth());
    }
}
