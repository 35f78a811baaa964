// Stands in for the Egret engine's player interface that carries the game's messages to native code.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
