// Stand-in for the ShareSDK social SDK: what a platform knows of the signed-in account after
// authorize/showUser (getPlatformNname keeps the SDK's own spelling, which the app calls).
package cn.sharesdk.framework;

public class PlatformDb {

	private final String platformName;
	private String token;
	private String userId;
	private String userName;
	private String userIcon;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	synchronized void signIn(String token, String userId, String userName, String userIcon) {
		this.token = token;
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}

	public synchronized String getToken() {
		return token;
	}

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized String getUserName() {
		return userName;
	}

	public synchronized String getUserIcon() {
		return userIcon;
	}

	public String getPlatformNname() {
		return platformName;
	}
}
