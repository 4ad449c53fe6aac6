// Stand-in for the sign-in SDK: the signed-in user (always the local one).
package com.openfeint.api.resource;

public class CurrentUser {
}
