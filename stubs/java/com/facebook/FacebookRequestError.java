// Stand-in for the Facebook SDK's FacebookRequestError: the type of a failed request's error.
package com.facebook;

public class FacebookRequestError {
}
