// Stand-in for the ShareSDK social SDK (cn.sharesdk.framework.Platform): one social platform.
// Nothing leaves the device. authorize/showUser sign in as the stand-in identity of ShareSDK
// (ShareSDK.setStandInUser; a null identity means the user cancelled) and share() takes any
// non-empty ShareParams; each answer goes to the listener on a background thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private final PlatformDb db = new PlatformDb(getName());
	private volatile PlatformActionListener listener;

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** No platform client app is on the device, so sign-in never goes through one. */
	public void SSOSetting(boolean disableSSO) {
	}

	public void authorize() {
		ShareSDK.run(new Runnable() {
			@Override
			public void run() {
				signIn(ACTION_AUTHORIZING);
			}
		});
	}

	/** Fetches the account of the signed-in user (account null = the user signing in now). */
	public void showUser(final String account) {
		ShareSDK.run(new Runnable() {
			@Override
			public void run() {
				signIn(ACTION_USER_INFOR);
			}
		});
	}

	public void share(final ShareParams params) {
		ShareSDK.run(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener l = listener;
				if (params == null || params.isEmpty()) {
					if (l != null) {
						l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
					}
					return;
				}
				ShareSDK.shared(getName(), params);
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	private void signIn(int action) {
		PlatformActionListener l = listener;
		String[] user = ShareSDK.standInUser();
		if (user == null) {
			if (l != null) {
				l.onCancel(this, action);
			}
			return;
		}
		db.signIn(getName() + "-" + user[0] + "-token", user[0], user[1], user[2]);
		HashMap<String, Object> res = new HashMap<String, Object>();
		if (action == ACTION_USER_INFOR) {
			res.put("id", user[0]);
			res.put("nickname", user[1]);
			res.put("icon", user[2]);
		}
		if (l != null) {
			l.onComplete(this, action, res);
		}
	}

	/** What to share; the per-platform ShareParams classes are the same thing. */
	public static class ShareParams {

		public String imagePath;

		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setText(String text) {
			values.put("text", text);
		}

		public String getText() {
			return (String) values.get("text");
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public String getTitle() {
			return (String) values.get("title");
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public String getUrl() {
			return (String) values.get("url");
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public String getImageUrl() {
			return (String) values.get("imageUrl");
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setAddress(String address) {
			values.put("address", address);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		boolean isEmpty() {
			return blank(getText()) && blank(getTitle()) && blank(getUrl()) && blank((String) values.get("titleUrl"))
					&& blank(getImageUrl()) && blank(imagePath);
		}

		private static boolean blank(String s) {
			return s == null || s.length() == 0;
		}
	}
}
