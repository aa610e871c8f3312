/*
 * Callbacks that AccountManager posts to the main thread: logout, login, account update and order
 * update.
 */
package com.calnenix.android.storesecretary.account;

public interface IAccountObserver {

    public void onLogout(Account account);

    public void onLogin(Account account);

    public void onUpdateAccount(Account account);

    void updateOrder(Account account);

}
