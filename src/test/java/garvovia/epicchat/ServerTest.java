/*
 * Starts net.minecraft.server.Main in a new JVM on the test classpath inside a per-test temporary
 * directory, types console lines into its standard input and searches its standard output. run
 * always appends stop and reads until the output closes, so one call is one whole server life, and
 * the persistence tests call run twice on the same directory.
 */
package garvovia.epicchat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the stand-in dedicated server, started as the README starts it, with console lines typed in. */
class ServerTest {
    @TempDir
    Path dir;

    private String run(String... lines) throws Exception {
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing the writer ends the server's input after the final stop, which lets it exit so
        // the read below can finish.
        try (Writer console = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8)) {
            console.write(String.join("\n", lines) + "\nstop\n");
        }
        return new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void assertShows(String output, String... lines) {
        // Strips escapes such as \033[0;38;2;255;85;85m so that coloured text compares as plain
        // characters.
        String plain = output.replaceAll("\033\\[[0-9;]*m", "");
        for (String line : lines) {
            // The trailing newline pins the match to a line end, so "Suggestions: Bob" is not
            // found inside "Suggestions: Bob Bobby".
            assertTrue(plain.contains(line + "\n"), () -> "missing '" + line + "' in:\n" + plain);
        }
    }

    @Test
    void chatUsesFormatNicknameAndOperatorColours() throws Exception {
        String output = run("join Alice", "join Bob", "op Alice", "/nick Bob Bobby", "Alice: &chi", "Bob: &chi");
        assertShows(output, "[All] Alice » hi", "[All] Bobby » &chi");
        // The raw output is checked here because stripping would remove the red escape, whose
        // 255;85;85 comes from RED's 0xFF5555.
        assertTrue(output.contains("\033[0;38;2;255;85;85mh"), output);
    }

    @Test
    void nickSetsOwnOrOtherForOperatorsOnly() throws Exception {
        assertShows(run("join Alice", "join Bob", "op Alice", "Alice: /nick Ally", "Alice: /nick Bob Bobby", "Bob: /nick Bo"),
                "[Alice] Nickname set to: Ally", "[Alice] Set nickname for Bob to: Bobby",
                "[Bob] Your nickname has been set to: Bobby", "[Bob] Unknown or incomplete command");
    }

    @Test
    void delnickRemovesOwnOrAnothers() throws Exception {
        assertShows(run("join Alice", "join Bob", "op Alice", "Alice: /nick Ally", "/nick Bob Bobby",
                        "Alice: /delnick", "Alice: /delnick Bob", "Alice: /delnick Zed", "Alice: hi", "Bob: hi"),
                "[Alice] Your nickname has been removed.", "[Alice] Removed nickname for Bob",
                "[Bob] Your nickname has been removed.", "[Alice] Player 'Zed' not found.", "[All] Alice » hi", "[All] Bob » hi");
    }

    @Test
    void tabSuggestsNamesThenCurrentNickname() throws Exception {
        // tab asks for completions as that player; a trailing space moves to the next argument,
        // and "B" narrows the names to Bob.
        assertShows(run("join Alice", "join Bob", "op Alice", "/nick Bob Bobby",
                        "tab Alice /nick ", "tab Alice /nick Bob ", "tab Alice /delnick B"),
                "[Alice] Suggestions: Alice, Bob", "[Alice] Suggestions: Bob Bobby", "[Alice] Suggestions: Bob");
    }

    @Test
    void nicknamesSurviveRestart() throws Exception {
        run("join Alice", "/nick Alice Ally");
        // A new server process on the same directory must show Ally, so the nickname has to be
        // stored on disk.
        assertShows(run("join Alice", "Alice: hi"), "[All] Ally » hi");
    }

    @Test
    void configDisablesNicknamesAndSetsFormat() throws Exception {
        run("join Alice", "/nick Alice Ally");
        // The first run created run/config, which writeString needs because it makes no
        // directories; the second server must then ignore the saved Ally.
        Files.writeString(dir.resolve("run/config/epicchat-common.toml"), "enableNicknames = false\nchatFormat = \"[%name%] %message%\"\n");
        assertShows(run("join Alice", "Alice: hi", "/nick Alice Al"), "[All] [Alice] hi", "[Console] Unknown or incomplete command");
    }

    @Test
    void nickforAndDelnickforForOperatorsOnly() throws Exception {
        // &aBobby is expected to display as Bobby, and Carl, who is not an operator, gets /nickfor
        // refused as unknown.
        assertShows(run("join Bob", "join Carl", "op Bob", "/nickfor Bob &aBobby", "Bob: hi", "/delnickfor Bob", "Bob: hi",
                        "/nickfor Zed x", "/delnickfor Zed", "Carl: /nickfor Bob x"),
                "[Console] Set nickname for Bob to: Bobby", "[Bob] Your nickname has been set to: Bobby", "[All] Bobby » hi",
                "[Console] Removed nickname for Bob", "[Bob] Your nickname has been removed.", "[All] Bob » hi",
                "[Console] Player 'Zed' not found.", "[Carl] Unknown or incomplete command");
    }
}
