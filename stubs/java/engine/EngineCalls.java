/*
 * Stand-in for the game engine's side of the JNI bridge (see stubs/engine/engine.c): the engine
 * library reports every call it receives here, one line each, as "Name(arg, arg)".
 */
package engine;

import java.util.ArrayList;
import java.util.List;

public final class EngineCalls {

    private static final List<String> LINES = new ArrayList<>();

    private EngineCalls() {
    }

    /** Called by the engine library for each call it receives. */
    public static synchronized void record(String line) {
        System.out.println("engine: " + line);
        LINES.add(line);
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }

    /** The calls received so far whose line starts with the given prefix, such as "Step(". */
    public static synchronized List<String> matching(String prefix) {
        List<String> found = new ArrayList<>();
        for (String line : LINES) {
            if (line.startsWith(prefix)) {
                found.add(line);
            }
        }
        return found;
    }
}
