/*
 * Static helpers over one private SharedPreferences file: the login bean and the
 * UserNumberPassword object are stored as Gson JSON strings, and the userSig as a plain string.
 * Each setter saves with commit, which writes synchronously on the calling thread.
 */
package com.rennozo.bigmanager.forworker.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rennozo.bigmanager.forworker.constants.StaticValues;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;

/**
 * 登录用户信息的缓存（SharedPreferences，键见 StaticValues）
 */
public final class LoginUserInfoUtil {

    // 缓存腾讯云 userSig 时 用到的key
    private static final String USER_SIG = "user_sig";

    private LoginUserInfoUtil() {
    }

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
    }

    public static RegisterMessage getLoginUserInfoBean(Context context) {
        String json = getShare(context).getString(StaticValues.LOGIN_USERINFO_BEAN, null);
        // An absent key gives a new empty RegisterMessage rather than null; stored text that is
        // not valid JSON makes Gson throw JsonSyntaxException.
        if (json == null) {
            return new RegisterMessage();
        }
        return new Gson().fromJson(json, RegisterMessage.class);
    }

    public static void setLoginUserInfoBean(Context context, RegisterMessage registerMessage) {
        // Passing null stores the JSON text null, which Gson reads back as a null object, not an
        // empty one.
        getShare(context).edit().putString(StaticValues.LOGIN_USERINFO_BEAN, new Gson().toJson(registerMessage)).commit();
    }

    public static UserNumberPassword getUNP(Context context) {
        String json = getShare(context).getString(StaticValues.USER_NUMBER_PASSERD, null);
        if (json == null) {
            return new UserNumberPassword();
        }
        return new Gson().fromJson(json, UserNumberPassword.class);
    }

    public static void setUNP(Context context, UserNumberPassword userNumberPassword) {
        getShare(context).edit().putString(StaticValues.USER_NUMBER_PASSERD, new Gson().toJson(userNumberPassword)).commit();
    }

    /**
     * Gives an empty string rather than null when no sig was saved.
     */
    public static String getSig(Context context) {
        return getShare(context).getString(USER_SIG, "");
    }

    public static void setSig(Context context, String userSig) {
        getShare(context).edit().putString(USER_SIG, userSig).commit();
    }
}
