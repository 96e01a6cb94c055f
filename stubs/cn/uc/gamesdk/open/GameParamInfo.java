/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), which no registry serves.
 */
package cn.uc.gamesdk.open;

public class GameParamInfo {
	private int gameId;
	private int serverId;
	private UCOrientation orientation;
	private boolean enableUserChange;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}
}
