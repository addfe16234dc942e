/*
 * Obtains an SSLContext for a protocol name, optionally from a given provider, and initializes it
 * before returning it. All three factories go through init. Lookup failures therefore surface as
 * checked exceptions, while an initialization failure becomes an unchecked RuntimeException.
 */
package ua.com.britetro.mariupol.framework.netutils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

import javax.net.ssl.SSLContext;

public class NaiveSSLContext {

        /**
         * Only the static factories create contexts; the class itself is never instantiated.
         */
        private NaiveSSLContext() { }

        public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException {
            SSLContext context = SSLContext.getInstance(protocol);
            return init(context);
        }

        public static SSLContext getInstance(String protocol, Provider provider) throws NoSuchAlgorithmException {
            SSLContext context = SSLContext.getInstance(protocol, provider);
            return init(context);
        }

        public static SSLContext getInstance(String protocol, String provider)
                throws NoSuchAlgorithmException, NoSuchProviderException {

            SSLContext context = SSLContext.getInstance(protocol, provider);
            return init(context);
        }

        private static SSLContext init(SSLContext context) {
            try {
                // Null arguments make SSLContext use the installed providers' default key and
                // trust managers and the default secure random source.
                context.init(null, null, null);
            }
            catch (KeyManagementException e) {
                throw new RuntimeException("Failed to initialize an SSLContext.", e);
            }
            return context;
        }
}
