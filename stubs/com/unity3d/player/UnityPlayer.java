package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine, the host of the game: it prints each message that the game
 * would receive and keeps them, in order, in {@link #received}.
 */
public class UnityPlayer {

    public static final List<String> received = new ArrayList<>();

    /**
     * Only records and prints; Unity delivers to the named object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        received.add(line);
        System.out.println("game received: " + line);
    }
}
