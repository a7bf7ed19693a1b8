// Stand-in for Minecraft's Component (class_2561): plain text.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_2561 method_43470(String text) {
        return () -> text;
    }

    static class_2561 method_43473() {
        return method_43470("");
    }
}
