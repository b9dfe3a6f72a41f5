/*
 * Plain stand-in for a ShareSDK platform (not served by any registry). showUser reports the account that a run or a test
 * sets through the system properties sharesdk.<name>.userId, .userName, .userIcon and .unionid; with none set it cancels.
 * share completes as that account, with none set it cancels.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here, so the flag is ignored; in ShareSDK, SSOSetting(true) turns off sign-in through
     * the platform's client app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void showUser(String account) {
        String prefix = "sharesdk." + getName() + ".";
        String userId = System.getProperty(prefix + "userId");
        if (userId == null) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        db.put("userID", userId);
        db.put("nickname", System.getProperty(prefix + "userName"));
        db.put("icon", System.getProperty(prefix + "userIcon"));
        db.put("unionid", System.getProperty(prefix + "unionid"));
        if (listener != null) {
            // Only the nickname is passed on, whereas ShareSDK hands onComplete the user-info map
            // the platform returned.
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("nickname", db.getUserName());
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if (System.getProperty("sharesdk." + getName() + ".userId") == null) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            listener.onComplete(this, ACTION_SHARE, params.values);
        }
    }

    /** What a share carries. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }
    }
}
