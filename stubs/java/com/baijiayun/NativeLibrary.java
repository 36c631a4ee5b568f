/*
 * Stand-in for the media engine's native library loader (com.baijiayun, not served). The engine's
 * .so files are not part of this build: a load attempt fails and isLoaded() stays false, so the
 * core service runs with no native instance.
 */
package com.baijiayun;

public final class NativeLibrary {

    private static boolean loaded;

    private NativeLibrary() {
    }

    public interface Loader {
        boolean load(String name);
    }

    public static class DefaultLoader implements Loader {
        @Override
        public boolean load(String name) {
            try {
                System.loadLibrary(name);
                return true;
            } catch (UnsatisfiedLinkError e) {
                return false;
            }
        }
    }

    public static synchronized void initialize(Loader loader, String libraryName) {
        if (!loaded) {
            loaded = loader.load(libraryName);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
