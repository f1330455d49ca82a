// Stand-in for the Facebook SDK (com.facebook.FacebookException): a failed Facebook call, e.g. a
// login with no Facebook account set.
package com.facebook

open class FacebookException(message: String?) : RuntimeException(message)
