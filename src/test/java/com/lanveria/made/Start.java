package com.lanveria.made;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * The start runner: {@code mvn -q test -Dtest=Start -Dlua=<file>} starts the program under
 * Robolectric and plays the file's lines (see LuaPlayer), printing what the app gave back for each.
 * Without -Dlua it plays src/test/resources/start/example.txt.
 */
@RunWith(Start.Quiet.class)
public class Start extends LuaPlayer {

    /** Silences the app's own prints (System.out) from before the application starts. */
    public static class Quiet extends RobolectricTestRunner {
        public Quiet(Class<?> test) throws InitializationError {
            super(test);
            System.getProperties().put("start.out", System.out);
            System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        }
    }

    @Test
    public void play() throws Exception {
        PrintStream out = (PrintStream) System.getProperties().get("start.out");
        print(out, "(start)", startOutput);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("lua",
                "src/test/resources/start/example.txt")), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                print(out, line.trim(), play(line));
            }
        }
    }

    private static void print(PrintStream out, String line, List<String> given) {
        out.println("> " + line);
        for (String g : given) {
            out.println("    " + g);
        }
    }
}
