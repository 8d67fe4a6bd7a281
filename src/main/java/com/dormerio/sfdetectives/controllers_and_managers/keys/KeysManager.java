package com.dormerio.sfdetectives.controllers_and_managers.keys;

/**
 * Keys of outside services, Base64-encoded as their callers decode them.
 */
public class KeysManager {

    /**
     * The publisher's Appodeal app key is not part of this project: this is a placeholder key,
     * which the Appodeal stand-in in stubs/ accepts.
     */
    public static String getAppodealKey() {
        return "cGxhY2Vob2xkZXItYXBwb2RlYWwtYXBwLWtleQ==";
    }
}
