/*
 * Holds the public key string that PremiumManager passes to BillingClient.
 */
package jun.ace.core;

public class BillingKeys {
	public static String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
}
