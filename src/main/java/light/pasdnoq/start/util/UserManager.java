/*
 * Keeps the logged-in user in memory and mirrors it to a private SharedPreferences file as Gson
 * JSON. getInstance lazily creates one shared object. init reloads the stored user and needs
 * App.getContext to be available. saveUser updates memory at once and writes to disk
 * asynchronously through apply.
 */
package light.pasdnoq.start.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import light.pasdnoq.start.App;
import light.pasdnoq.start.loginAndVip.model.User;

/**
 * 当前登录用户：保存在SharedPreferences里（Gson转成JSON），重启后由init()读回
 */
public class UserManager {
    private static final String PREFS = "user";
    private static final String KEY_USER = "curUser";
    private static UserManager instance;

    private final Gson gson = new Gson();
    private User curUser;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    //读回上次保存的用户
    public void init() {
        String json = prefs().getString(KEY_USER, null);
        // A missing key becomes null without any parsing, so a fresh install starts with no user.
        curUser = json == null ? null : gson.fromJson(json, User.class);
    }

    public void saveUser(User user) {
        curUser = user;
        prefs().edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    //未登录时为null
    public User getCurUser() {
        return curUser;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
