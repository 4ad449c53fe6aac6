// Stand-in for the sign-in SDK: told when the user has signed in.
package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;

public abstract class OpenFeintDelegate {
	public abstract void userLoggedIn(CurrentUser pUser);
}
