/*
 * Drives the WirelessSystem plug-in end to end through StandInServer by feeding it the text lines
 * a player or console would type, then checking the printed replies, the blocks in the world and
 * the YAML files the plug-in keeps. Each test starts from a fresh temporary folder and server
 * built by start(). run() collects only the output of its own lines. read() and write() work on
 * files in that same folder, so a test can check what was saved or edit a file by hand before a
 * reload or restart.
 */
package net.dalsabex.wirelesssystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plug-in in the stand-in server, on the lines a person would type. */
class WirelessSystemTest {
    /**
     * The start of what a "block" query prints for an oak sign tagged by the plug-in; tests append
     * the name, the type and the delay, such as "3s".
     */
    private static final String SIGN = "minecraft:oak_sign | [WirelessSystem] | ";

    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // The server prints into the captured buffer with autoflush on, so every reply is already
        // in output when run() reads it.
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    private List<String> run(String... lines) {
        // Clearing first means setup lines run earlier, such as setblock and look, never show up
        // in a later assertion.
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        // lines() drops the trailing empty line, so silent commands give an empty list, which the
        // message-toggle tests compare against.
        return output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private String read(String name) throws IOException {
        return Files.readString(new File(folder, name).toPath());
    }

    private void write(String name, String text) throws IOException {
        Files.writeString(new File(folder, name).toPath(), text);
    }

    @Test
    void enableWritesBundledFilesAndMovesOldSignDataOutOfChannels() throws Exception {
        assertEquals("messages:\n  enable-messages: true\n", read("config.yml"));
        assertTrue(new File(folder, "signs.yml").isFile());
        // This is the older layout, with sign data kept under channels.yml, written before the
        // server starts again.
        write("channels.yml", "signs:\n  old:\n    type: switch\n    active: true\n    lines:\n      0: a\n      1: b\n");
        // Builds a second server over the same folder, so the plug-in loads the old file as it
        // would after a restart.
        start();
        assertEquals("{}\n", read("channels.yml"));
        assertEquals("signs:\n  old:\n    type: switch\n", read("signs.yml"));
        // The sign's text moves to sign-memory.yml under quoted string keys, and line '2', which
        // is missing from the old data, is stored as an empty string.
        assertTrue(read("sign-memory.yml").contains("'0': a\n      '1': b\n      '2': ''\n"));
    }

    @Test
    void createNamesTheSignLookedAt() throws Exception {
        assertEquals(List.of("Successfully created sign bell of type waiter with a delay of 3 seconds.."),
                run("setblock 1 2 3 oak_sign", "look 1 2 3", "/wsc bell waiter 3"));
        assertEquals(List.of(SIGN + "bell | waiter | 3s"), run("block 1 2 3"));
        assertEquals("signs:\n  bell:\n    type: waiter\n    seconds: 3\n    location:\n      world: world\n"
                + "      x: 1\n      y: 2\n      z: 3\n", read("signs.yml"));
        // Creating again while looking at the same block rewrites its text; a switch has no delay,
        // so the last field prints empty.
        run("/ws create gate switch");
        assertEquals(List.of(SIGN + "gate | switch | "), run("block 1 2 3"));
    }

    @Test
    void createRules() {
        run("setblock 1 2 3 oak_sign");
        // The replies come back in command order. Both 0 and x fail the positive-number check.
        // Plain "/wsc a switch" fails only because no look was given, and the console is refused
        // as a non-player.
        assertEquals(List.of("Invalid type. Valid types are: delayer, waiter, normal, switch",
                "Seconds parameter is required for type: delayer",
                "Seconds must be a valid positive number.", "Seconds must be a valid positive number.",
                "Seconds parameter is not allowed for type: switch",
                "You must be looking at a sign to use this command.",
                "This command can only be executed by players.", "Usage: /wsc <name> <type> [seconds]"),
                run("/wsc a lamp", "/wsc a delayer", "/wsc a waiter 0", "/wsc a waiter x", "/wsc a switch 2",
                        "/wsc a switch", "console wsc a switch", "/wsc a"));
    }

    @Test
    void activateSwitchTurnsAWallSignIntoATorchFacingTheSameWayAndBack() {
        run("setblock 1 2 3 oak_wall_sign[facing=east]", "look 1 2 3", "/wsc gate switch");
        // Activating a switch swaps the east-facing wall sign for a wall torch that faces the same
        // way; a second activation puts the sign and its text back.
        assertEquals(List.of("Activated sign gate.", "minecraft:redstone_wall_torch[facing=east]"),
                run("/wsa gate", "block 1 2 3"));
        assertEquals(List.of("Sign gate deactivated and restored successfully.",
                "minecraft:oak_wall_sign[facing=east] | [WirelessSystem] | gate | switch | "),
                run("/ws activate gate", "block 1 2 3"));
    }

    @Test
    void activateTimedTypes() {
        run("setblock 1 2 3 oak_sign", "look 1 2 3", "/wsc normal normal",
                "setblock 2 2 3 oak_sign", "look 2 2 3", "/wsc waiter waiter 2",
                "setblock 3 2 3 oak_sign", "look 3 2 3", "/wsc delayer delayer 2");
        run("/wsa normal", "/wsa waiter", "/wsa delayer");
        // At tick 19 the normal and waiter signs are still torches, and the delayer is still a
        // sign.
        assertEquals(List.of("minecraft:redstone_torch", "minecraft:redstone_torch", SIGN + "delayer | delayer | 2s"),
                run("wait 19", "block 1 2 3", "block 2 2 3", "block 3 2 3"));
        // At tick 20 the normal sign has come back after one second, while the waiter stays lit
        // for its full two seconds.
        assertEquals(List.of(SIGN + "normal | normal | ", "minecraft:redstone_torch", SIGN + "delayer | delayer | 2s"),
                run("wait 1", "block 1 2 3", "block 2 2 3", "block 3 2 3"));
        assertEquals(List.of(SIGN + "waiter | waiter | 2s", "minecraft:redstone_torch"),
                run("wait 20", "block 2 2 3", "block 3 2 3"));
        // The delayer lit at tick 40 and is a sign again by tick 80, so it waited two seconds and
        // then stayed lit for two.
        assertEquals(List.of(SIGN + "delayer | delayer | 2s"), run("wait 40", "block 3 2 3"));
    }

    @Test
    void activateErrors() {
        // Putting air over the sign leaves its name on record, so /wsa finds the name but not the
        // sign.
        run("setblock 1 2 3 oak_sign", "look 1 2 3", "/wsc gate switch", "setblock 1 2 3 air");
        assertEquals(List.of("No sign found with the name nope.", "The sign is not currently present in the world.",
                "Usage: /wsa <signName>"), run("/wsa nope", "/wsa gate", "/wsa"));
    }

    @Test
    void deleteRemovesTheSignAndItsData() throws Exception {
        run("setblock 1 2 3 oak_sign", "look 1 2 3", "/wsc gate switch", "/wsa gate");
        // Deleting a sign while it is lit clears the block to air, and a second delete finds
        // nothing.
        assertEquals(List.of("Sign gate deleted successfully.", "minecraft:air", "No sign found with the name gate."),
                run("/wsd gate", "block 1 2 3", "/ws delete gate"));
        assertEquals("signs: {}\n", read("signs.yml"));
        assertEquals("signs: {}\n", read("sign-memory.yml"));
    }

    @Test
    void channelsListsEachSignWithItsTeleport() throws Exception {
        assertEquals(List.of("No channels found."), run("/ws channels"));
        run("setblock 5 6 7 oak_sign", "look 5 6 7", "/wsc b switch", "/wsc a switch");
        // The added entry has no location, so it lists as invalid; /wsr makes the plug-in read the
        // edited file.
        write("signs.yml", read("signs.yml") + "  c:\n    type: switch\n");
        // subList skips the reload reply. The entries come out sorted by name, even though b was
        // created first.
        assertEquals(List.of("--- Wireless System channels ---", "a - world 5, 6, 7 [/tp Steve 5 6 7]",
                "b - world 5, 6, 7 [/tp Steve 5 6 7]", "c - Invalid location data."), run("/wsr", "/ws list").subList(1, 5));
    }

    @Test
    void reloadSeesSignsYmlAndConfigYmlChangedOnDisk() throws Exception {
        run("setblock 1 2 3 oak_sign", "look 1 2 3", "/wsc gate switch");
        write("signs.yml", read("signs.yml").replace("gate", "door"));
        // Until the reload the plug-in still knows only the old name, gate.
        assertEquals(List.of("No sign found with the name door.", "Plugin configuration reloaded successfully.",
                "Activated sign door."), run("/wsa door", "/wsr", "/wsa door"));
        write("config.yml", "messages:\n  enable-messages: false\n");
        // With messages off even the reload and activate replies stay silent, and the reload
        // leaves config.yml as written.
        assertEquals(List.of(), run("/wsr", "/wsa door"));
        assertEquals("messages:\n  enable-messages: false\n", read("config.yml"));
    }

    @Test
    void infoAndHelpComeFromPluginYml() {
        assertEquals("Author: [dalsabex]", run("/wsi").get(3));
        assertTrue(run("/wsi").get(2).matches("Version: \\d.*"));
        List<String> help = run("/ws help");
        assertEquals(17, help.size());
        assertEquals(List.of("/wsa: Activates a wireless channel.", "  Permission: ws.use"), help.subList(6, 8));
    }

    @Test
    void messagesToggleSilencesTheOtherMessages() throws Exception {
        // The toggle's own reply still prints when it turns messages off, and the new setting is
        // saved to config.yml.
        assertEquals(List.of("Messages have been disabled."), run("/wsm"));
        assertEquals("messages:\n  enable-messages: false\n", read("config.yml"));
        assertEquals(List.of(), run("/wsa nope"));
        assertEquals(List.of("Messages have been enabled.", "No sign found with the name nope."),
                run("/ws toggle", "/wsa nope"));
        assertEquals("messages:\n  enable-messages: true\n", read("config.yml"));
    }

    @Test
    void mainCommandUsageAndTabCompletion() {
        String usage = "Gebruik: /ws <create|delete|activate|channels|info|help|reload|messages>";
        assertEquals(List.of(usage, usage), run("/ws", "/ws nope"));
        run("setblock 1 2 3 oak_sign", "look 1 2 3", "/wsc gate switch");
        // Completions print joined by commas and sorted by name, including the list and toggle
        // aliases. "CR" matches create regardless of case, and activate and /wsd offer sign names.
        // An empty result prints an empty line.
        assertEquals(List.of("activate, channels, create, delete, help, info, list, messages, reload, toggle",
                "create", "gate", "gate", "delayer, waiter, normal, switch", "waiter", ""),
                run("tab /ws ", "tab /ws CR", "tab /ws activate ", "tab /wsd ", "tab /ws create x ", "tab /wsc x w",
                        "tab /wsm "));
    }
}
