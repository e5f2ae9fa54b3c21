package com.fenbetia;

/** Where the code runs, which picks the log back-end. */
final class Environment {
    enum Kind { Console, Android, File, None }

    /** Plainest reading: the Android runtime (Dalvik/ART) logs to android.util.Log, any other VM to the console. */
    static Kind kind = "Dalvik".equals(System.getProperty("java.vm.name")) ? Kind.Android : Kind.Console;

    private Environment() {}
}
