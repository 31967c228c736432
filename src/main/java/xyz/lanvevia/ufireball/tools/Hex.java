package xyz.lanvevia.ufireball.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns the colours of config messages into the server's codes: "&#RRGGBB" hex colours, then the
 * "&" colour and format codes.
 */
public class Hex {
    private static final Pattern HEX_COLOUR = Pattern.compile("&#([A-Fa-f0-9]{6})");

    public static String hex(String message) {
        Matcher matcher = HEX_COLOUR.matcher(message);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            // Example: "&#FF8C00" becomes "§x§F§F§8§C§0§0". Plain "&" codes are left for the last
            // step.
            matcher.appendReplacement(result, ChatColor.of("#" + matcher.group(1)).toString());
        }
        matcher.appendTail(result);
        return ChatColor.translateAlternateColorCodes('&', result.toString());
    }
}
