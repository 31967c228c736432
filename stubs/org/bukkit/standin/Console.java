// Stand-in for the server's console: starts the stand-in server and reads lines from standard input.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.event.block.Action;

/**
 * Lines: "/command line" Steve types it; "click" Steve right-clicks the air, "click block" a block;
 * "explode" each fireball in flight bursts; "wait seconds" the time moves on; "tab command line" what
 * Tab offers Steve; any other line the console runs as a command.
 */
public class Console {
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"));
        server.loadPlugin();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.startsWith("/")) {
                server.dispatch(server.steve, line.substring(1));
            } else if (line.equals("click") || line.equals("click block")) {
                server.rightClick(server.steve, line.equals("click") ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK);
            } else if (line.equals("explode")) {
                server.world.explodeFireballs();
            } else if (line.startsWith("wait ")) {
                // Twenty ticks a second: "wait 1.5" moves the time on 30 ticks.
                server.world.setFullTime(server.world.getFullTime() + Math.round(Double.parseDouble(line.substring(5)) * 20));
            } else if (line.startsWith("tab ")) {
                System.out.println("tab: " + server.tabComplete(server.steve, line.substring(4)));
            } else if (!line.isBlank()) {
                server.dispatch(server.console, line);
            }
        }
        // The input has ended: the server stops, with the threads that bStats left running.
        System.exit(0);
    }
}
