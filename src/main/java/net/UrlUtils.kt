package net

import java.net.URI

object UrlUtils {
    /** The host of a web address; throws on an address without one. */
    fun getHost(address: String): String =
        URI(address).host ?: throw IllegalArgumentException("No host in $address")
}
