// Stand-in for the game's C++ side: what its callbacks receive. Each callback that a bridge makes
// prints one line, its name and its arguments, and keeps that line here for tests and the example.
package com.example.adgame.cpp;

import java.util.ArrayList;
import java.util.List;

public final class NativeCallbacks {
    public static final List<String> LINES = new ArrayList<>();

    private NativeCallbacks() {
    }

    /** The line that a callback with these arguments records. */
    public static String line(String callback, Object... args) {
        StringBuilder line = new StringBuilder(callback).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        return line.append(')').toString();
    }

    static void record(String callback, Object... args) {
        String text = line(callback, args);
        System.out.println(text);
        LINES.add(text);
    }
}
