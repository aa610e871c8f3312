/*
 * Builds an account object from a LoginRequest, an OtherLoginRequest or a BindingRequest by
 * passing it to the inherited update() after the context-only constructor runs. AccountManager
 * stores it as JSON and hands it to observers.
 */
package com.calnenix.android.storesecretary.account;

import android.content.Context;

import com.calnenix.android.storesecretary.index.request.BindingRequest;
import com.calnenix.android.storesecretary.index.request.LoginRequest;
import com.calnenix.android.storesecretary.index.request.OtherLoginRequest;

public class Account extends LoginRequest implements Cloneable {

	private static final long serialVersionUID = 7034211638323208092L;

	public Account(final Context context) {
		super(context);
	}

	public Account(final Context context, final LoginRequest account) {
		super(context);
		update(account);
	}

	public Account(final Context context, final OtherLoginRequest account) {
		super(context);
		update(account);
	}

	public Account(final Context context, final BindingRequest account) {
		super(context);
		update(account);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone() gives a field-by-field copy typed as LoginRequest. That copy is then fed
		// through the LoginRequest constructor, so the result is again an Account with the same
		// context.
		final LoginRequest account = (LoginRequest) super.clone();
		return new Account(getContext(), account);
	}

}
