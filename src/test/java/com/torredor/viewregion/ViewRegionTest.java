/*
 * Runs the plug-in's compiled classes under the stubs' Server in a fresh folder and checks what
 * the server prints. Each test feeds console lines: join, region, enter and leave, or a sender
 * followed by a slash command. Player messages print as "[name] text", titles as "[name] title:
 * title | subtitle", and log lines as "[ViewRegion] text". Config tests edit the config.yml that a
 * first run with no input writes, then start again so the plug-in reads the edit on enable.
 */
package com.torredor.viewregion;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ViewRegionTest {
    /**
     * Console line that makes region market with owner Steve, members Alex and Bob (split on the
     * comma) and one flag pvp=deny, so the messages show {pvp=deny}.
     */
    private static final String MARKET = "region market Steve Alex,Bob pvp=deny";

    /**
     * JUnit gives each test a new empty folder, so every test starts without
     * plugins/ViewRegion/config.yml.
     */
    @TempDir
    Path folder;

    // Starts the stand-in server with the plug-in's classes, hands it the console's input, and returns what it printed.
    private String run(Reader input) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // target/classes must hold the compiled plug-in and its plugin.yml; the PrintStream
        // flushes on each println, so the bytes are complete once run returns after onDisable.
        new Server(folder.toFile(), new PrintStream(bytes, true, UTF_8)).run(new File("target/classes"), input);
        return bytes.toString(UTF_8);
    }

    private String run(String... lines) throws Exception {
        // The server reads to the end of input, so no stop line is needed.
        return run(new StringReader(String.join("\n", lines)));
    }

    private Path config() {
        return folder.resolve("plugins/ViewRegion/config.yml");
    }

    // Replaces text in the config.yml that a first start writes.
    private void edit(String text, String replacement) throws Exception {
        // A run with no lines only enables and disables the plug-in, which writes the default
        // config.
        if (!Files.exists(config())) {
            run();
        }
        Files.writeString(config(), Files.readString(config()).replace(text, replacement));
    }

    @Test
    void enableWritesTheConfigOnceAndKeepsItsEdits() throws Exception {
        assertTrue(run().contains("[ViewRegion] [ Configuration created. ]"));
        // The written config must match the bundled resource character for character.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
        edit("type: message", "type: title");
        assertTrue(run().contains("[ViewRegion] [ Configuration founded. ]"));
        assertTrue(Files.readString(config()).contains("type: title"));
    }

    @Test
    void stopDisables() throws Exception {
        // The stop line ends the console loop, so /vr never runs and the disable message is the
        // last output.
        String out = run("stop", "console /vr");
        assertTrue(out.endsWith("[ViewRegion] [ Disabled. ]\n"));
        assertFalse(out.contains("ViewRegion (1.0)"));
    }

    @Test
    void commandAndAliasesShowTheBannerWithTheLabelTyped() throws Exception {
        // The help hint repeats the label as typed, so /vreg must show /vreg help.
        String out = run("join Alex", "Alex /viewregion", "Alex /vreg");
        assertTrue(out.contains("[Alex] §cViewRegion (1.0) §7powered by §c§oplugindev§c."));
        assertTrue(out.contains("[Alex] §cType §7/viewregion help §cfor commands."));
        assertTrue(out.contains("[Alex] §cType §7/vreg help §cfor commands."));
    }

    @Test
    void helpListsTheCommands() throws Exception {
        String out = run("join Steve viewregion.commands", "Steve /vr help");
        assertTrue(out.contains("[Steve] §c* §7/vr help §c- Show commands."));
        assertTrue(out.contains("[Steve] §c* §7/vr reload §c- Reload config."));
    }

    @Test
    void helpAndReloadSendNothingWithoutPermission() throws Exception {
        // Alex joined with no permissions, so neither command may print anything to him.
        assertFalse(run("join Alex", "Alex /vr help", "Alex /vr reload").contains("[Alex]"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        run();
        // The reader serves the first lines, and at their end edits config.yml once and switches
        // to reload lines, so the edit lands while the plug-in is enabled and only a reload can
        // pick it up.
        String out = run(new Reader() {
            private Reader lines = new StringReader(MARKET + "\njoin Alex\nenter Alex market\n");
            private boolean edited;

            @Override
            public int read(char[] buffer, int offset, int length) throws IOException {
                int read = lines.read(buffer, offset, length);
                if (read < 0 && !edited) {
                    edited = true;
                    Files.writeString(config(), Files.readString(config())
                            .replace("ViewRegion reloaded.", "Reloaded again.").replace("You entered", "Welcome to"));
                    lines = new StringReader("console /vr reload\nconsole /vr rl\nenter Alex market\n");
                    // Reads again from the new lines; the edited flag stops a second end of input
                    // from editing again, so -1 then ends the run.
                    return read(buffer, offset, length);
                }
                return read;
            }

            @Override
            public void close() {
            }
        });
        assertTrue(out.contains("[Alex] §7You entered §cmarket"));
        // Console messages print with no name prefix; both /vr reload and /vr rl must report the
        // edited text.
        assertTrue(out.contains("\n§aReloaded again.\n§aReloaded again.\n"));
        assertTrue(out.contains("[Alex] §7Welcome to §cmarket"));
    }

    @Test
    void enteringARegionSendsTheEntryMessageFilledIn() throws Exception {
        assertTrue(run(MARKET, "join Alex", "enter Alex market")
                .contains("\n[Alex] §7You entered §cmarket§7, owners: Steve, members: Alex, Bob, flags: {pvp=deny}\n"));
    }

    @Test
    void leavingARegionSendsTheLeaveMessageFilledIn() throws Exception {
        assertTrue(run(MARKET, "join Alex", "leave Alex market")
                .contains("\n[Alex] §7You left §cmarket§7, owners: Steve, members: Alex, Bob, flags: {pvp=deny}\n"));
    }

    @Test
    void aRegionWithItsOwnMessagesSendsThem() throws Exception {
        // The dashes give spawn no owners and no members; the expected texts come from spawn's own
        // entries in the default config.
        String out = run("region spawn - -", "join Alex", "enter Alex spawn", "leave Alex spawn");
        assertTrue(out.contains("[Alex] §aWelcome to spawn!\n[Alex] §aGood bye from spawn!\n"));
    }

    @Test
    void typeTitleShowsTitlesInsteadOfMessages() throws Exception {
        edit("type: message", "type: title");
        String out = run(MARKET, "region spawn - -", "join Alex", "enter Alex market", "leave Alex market", "enter Alex spawn");
        // A title prints as the title, " | ", then the subtitle; nothing after " | " means an
        // empty subtitle.
        assertTrue(out.contains("[Alex] title: §7You entered §cmarket§7, owners: Steve, members: Alex, Bob, flags: {pvp=deny} | \n"));
        assertTrue(out.contains("[Alex] title: §7You left §cmarket"));
        assertTrue(out.contains("[Alex] title: §aWelcome to spawn! | \n"));
        assertFalse(out.contains("[Alex] §"));
    }

    @Test
    void usePermissionSendsOnlyToPlayersHoldingViewregionMessage() throws Exception {
        edit("use-permission: false", "use-permission: true");
        // Steve holds viewregion.message and Alex holds nothing, so only Steve may get the entry
        // and leave messages.
        String out = run(MARKET, "join Alex", "join Steve viewregion.message", "enter Alex market", "enter Steve market", "leave Steve market");
        assertFalse(out.contains("[Alex]"));
        assertTrue(out.contains("[Steve] §7You entered §cmarket"));
        assertTrue(out.contains("[Steve] §7You left §cmarket"));
    }

    @Test
    void anUnsupportedTypeWarnsTheConsole() throws Exception {
        edit("type: message", "type: chat");
        String out = run(MARKET, "join Alex", "enter Alex market", "leave Alex market");
        String warning = "§c[ViewRegion] You using unsupported message type!\n";
        // The enter and the leave each print the warning once, back to back.
        assertTrue(out.contains(warning + warning));
        assertFalse(out.contains("[Alex]"));
    }
}
