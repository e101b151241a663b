/*
 * Stand-in for the Unity player's lifecycle listener type, which comes with the engine.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
