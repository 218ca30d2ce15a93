package com.lanveria.made;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The start runner: {@code mvn -q test -Dtest=Start -Dlua=<file>} starts the program under
 * Robolectric and plays the file's lines (see LuaPlayer), printing what the app gave back for each.
 * Without -Dlua it plays src/test/resources/start/example.txt.
 */
public class Start extends LuaPlayer {

    private static final PrintStream out = System.out;

    static {
        System.setOut(new PrintStream(OutputStream.nullOutputStream())); // the app's own prints
    }

    @Test
    public void play() throws Exception {
        print(out, "(start)", startOutput);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("lua",
                "src/test/resources/start/example.txt")), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                print(out, line.trim(), play(line));
            }
        }
    }

    private static void print(PrintStream out, String line, java.util.List<String> given) {
        out.println("> " + line);
        for (String g : given) {
            out.println("    " + g);
        }
    }
}
