/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), which no registry serves.
 */
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
