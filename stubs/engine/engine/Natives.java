// Stand-in for the native engine (not in this repository): the record of the calls that the Java side makes into it.
package engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Natives {
    /** Every native call made so far, as printed ("native: Class.method(arg, ...)"). */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private Natives() {}

    /** Prints and records one native call; {@code name} is "Class.method". */
    public static void call(String name, Object... args) {
        StringBuilder line = new StringBuilder("native: ").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) line.append(", ");
            line.append(args[i] instanceof byte[] ? new String((byte[]) args[i]) : String.valueOf(args[i]));
        }
        String text = line.append(')').toString();
        calls.add(text);
        System.out.println(text);
    }
}
