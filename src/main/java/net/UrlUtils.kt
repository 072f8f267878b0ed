package net

import java.net.URI

object UrlUtils {
    /** The host of a web address, given with or without its scheme; throws on an address without one. */
    fun getHost(address: String): String =
        URI(if (address.contains("://")) address else "http://$address").host
            ?: throw IllegalArgumentException("No host in $address")
}
