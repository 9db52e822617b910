// Stand-in for UC's game SDK (cn.uc.gamesdk), which cannot be had here: only what the adapter calls.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
