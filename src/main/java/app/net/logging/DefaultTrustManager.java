/*
 * X509 trust manager whose client and server checks first null-check their arguments, then hand
 * the chain to the system trust manager, which is looked up anew on every call. Errors in that
 * lookup, and a factory with no X509TrustManager, become CertificateException, the same type a
 * rejected chain throws, so callers deal with a single failure type.
 */
package app.net.logging;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Every check delegates to the platform default trust manager, so chains it rejects still throw
 * CertificateException.
 */
public final class DefaultTrustManager implements X509TrustManager {
     @NotNull
     @Override
     public X509Certificate[] getAcceptedIssuers() {
          // Tells peers that no issuers are accepted, although validation still uses the default
          // store.
          return new X509Certificate[0];
     }

     @Override
     public void checkClientTrusted(@NotNull X509Certificate[] chain, @NotNull String authType) throws CertificateException
     {
          // checkNotNullParameter throws a NullPointerException naming the parameter, so a null
          // chain or authType fails before any trust store is loaded.
          if(chain == null) {
               Intrinsics.checkNotNullParameter(null, "chain");
               throw null;
          }
          if(authType == null) {
               Intrinsics.checkNotNullParameter(null, "authType");
               throw null;
          }
          // Returns normally when the system store accepts the chain; otherwise its
          // CertificateException propagates unchanged.
          defaultTrustManager().checkClientTrusted(chain, authType);
     }

     @Override
     public void checkServerTrusted(@NotNull X509Certificate[] chain, @NotNull String authType) throws CertificateException
     {
          // Same argument checks as for client chains, with the same NullPointerException naming
          // the parameter.
          if(chain == null) {
               Intrinsics.checkNotNullParameter(null, "chain");
               throw null;
          }
          if(authType == null) {
               Intrinsics.checkNotNullParameter(null, "authType");
               throw null;
          }
          defaultTrustManager().checkServerTrusted(chain, authType);
     }

     // The platform's trust manager backed by the system trust store
     private static X509TrustManager defaultTrustManager() throws CertificateException
     {
          try {
               // A fresh factory is built on each check; init with a null KeyStore loads the
               // system default trust store.
               TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
               factory.init((KeyStore) null);
               // The first X509TrustManager among the factory's managers is used, and any others
               // are ignored.
               for(TrustManager manager : factory.getTrustManagers()) {
                    if(manager instanceof X509TrustManager) {
                         return (X509TrustManager) manager;
                    }
               }
          } catch(GeneralSecurityException e) {
               // Lookup failures surface as CertificateException, so callers deal with a single
               // exception type.
               throw new CertificateException(e);
          }
          // Reached only when the factory yields no X509TrustManager.
          throw new CertificateException("No default X509TrustManager");
     }
}
