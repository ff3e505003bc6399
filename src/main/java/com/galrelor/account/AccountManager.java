/*
 * Keeps the saved login accounts both in memory and in one SharedPreferences entry. The list is
 * loaded by init, or on first use from the application context. Every public method is
 * synchronized on the singleton, so a load and an edit cannot interleave. addAccount puts the
 * account at index 0 and rewrites the whole stored JSON list each time.
 */
package com.galrelor.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galrelor.common.EJYXApplication;
import com.galrelor.model.account.Account;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地保存的帐号列表，最近登录的在前，以 Gson 存入 SharedPreferences（密码保持 Base64 编码）。
 */
public class AccountManager {

    private static final String PREFS_NAME = "ej_accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    private SharedPreferences mPrefs;
    private List<Account> mAccounts;

    /**
     * Holder creates INSTANCE only on the first call to getDefault. Class initialization makes
     * that creation thread-safe.
     */
    private static class Holder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    private AccountManager() {
    }

    public static AccountManager getDefault() {
        return Holder.INSTANCE;
    }

    /**
     * 读取保存的帐号
     */
    public synchronized void init(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // On the first run the default "[]" gives an empty list. Gson gives null for stored JSON
        // "null", which is why the null check on the next line is needed.
        List<Account> accounts = new Gson().fromJson(mPrefs.getString(KEY_ACCOUNTS, "[]"),
                new TypeToken<List<Account>>() {
                }.getType());
        mAccounts = accounts != null ? accounts : new ArrayList<>();
    }

    /**
     * 未 init 时用 Application 的 Context 读取
     */
    private List<Account> accounts() {
        // Only synchronized methods call this, so the lazy load cannot run twice at once.
        if (mAccounts == null) {
            init(EJYXApplication.getAppContext());
        }
        return mAccounts;
    }

    public synchronized List<Account> getAccounts() {
        // Returns a copy, so callers cannot change the stored order.
        return new ArrayList<>(accounts());
    }

    public synchronized Account getLastLoginAccount() {
        List<Account> accounts = accounts();
        // Index 0 is the newest account, because addAccount always inserts at the front.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * 记为最近登录的帐号，替换同名的已有帐号（沿用其类型）并保存
     */
    public synchronized void addAccount(Context context, Account account) {
        if (mAccounts == null) {
            init(context);
        }
        account.setLastLoginTime(System.currentTimeMillis());
        // Removes every saved entry with the same user name, and the new account keeps the old
        // user type. Example: saving "a" into [b, a] gives [a, b], where the new "a" has the old
        // a's type.
        for (Iterator<Account> it = mAccounts.iterator(); it.hasNext(); ) {
            Account old = it.next();
            if (TextUtils.equals(old.getUserName(), account.getUserName())) {
                account.setUserType(old.getUserType());
                it.remove();
            }
        }
        mAccounts.add(0, account);
        // apply writes in the background. The in-memory list is already updated when this method
        // returns.
        mPrefs.edit().putString(KEY_ACCOUNTS, new Gson().toJson(mAccounts)).apply();
    }
}
