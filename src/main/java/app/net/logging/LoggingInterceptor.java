/*
 * An OkHttp interceptor that turns each call into one RequestRecord passed to
 * FilterManager.dispatch. It decodes the request body as text, times the rest of the chain, and
 * reads the response body as text without using it up. The same Response object is returned, so
 * downstream code can still read its body. Decoding uses the charset declared by each body's
 * content type, or UTF-8 when none is declared.
 */
package app.net.logging;

import app.network.filter.FilterManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public final class LoggingInterceptor implements Interceptor
{
     /**
      * Fallback charset for bodies whose content type is missing or names no charset.
      */
     public final Charset charset = StandardCharsets.UTF_8;

     @NotNull
     @Override
     public Response intercept(@NotNull Chain chain) throws IOException
     {
          if(chain == null){
               Intrinsics.checkNotNullParameter(null, "chain");
               throw null;
          }

          Request request = chain.request();

          String reqStr = null;
          RequestBody body = request.body();
          if(body != null)
          {
               Buffer requestBuffer = new Buffer();
               // Serializes the whole request body into memory so it can be decoded; large uploads
               // are held in full here.
               body.writeTo(requestBuffer);
               Charset charset = this.charset;
               MediaType contentType = body.contentType();
               Charset bodyCharset = charset;

               if(contentType != null)
               {
                    // MediaType.charset(default) returns the declared charset, or the UTF-8
                    // default when the header names none.
                    bodyCharset = contentType.charset(this.charset);
               }
               Intrinsics.checkExpressionValueIsNotNull(bodyCharset, "charset");
               reqStr = requestBuffer.readString(bodyCharset);
          }

          // The timing covers only chain.proceed, so tookMs is the rest of the chain plus the
          // network, not the body capture; toMillis truncates, e.g. 1,500,000 ns gives 1 ms.
          long t1 = System.nanoTime();
          Response response = chain.proceed(request);
          long t2 = System.nanoTime();
          long tookMs = TimeUnit.NANOSECONDS.toMillis(t2 - t1);

          String responseStr = null;
          ResponseBody responseBody = response.body();
          if(responseBody != null)
          {
               BufferedSource source = responseBody.source();

               // Asking for Long.MAX_VALUE bytes makes the source buffer the entire response body
               // (up to end of stream) without consuming it.
               source.request(Long.MAX_VALUE);
               Buffer buffer = source.buffer();

               MediaType mediaType =  responseBody.contentType();
               Charset charset = this.charset;
               Charset finalCharset = charset;
               if(mediaType != null){
                    finalCharset = mediaType.charset(charset);

                    if (finalCharset == null) {
                         Intrinsics.throwNpe();
                         throw null;
                    }
               }

               Intrinsics.checkExpressionValueIsNotNull(finalCharset, "set");
               // A byte-order mark at the start of the body overrides the declared charset.
               Charset finalCharset2 = Util.bomAwareCharset(source, finalCharset);
               Charset bodyCharset = finalCharset2;

               try
               {
                    // Reading a clone leaves the source buffer intact, so the caller still gets
                    // the full body; a decode error leaves responseStr null.
                    responseStr = buffer.clone().readString(bodyCharset);
               }
               catch(Exception e){
                    // the response body is then recorded as null
               }
          }

          final int httpCode = response.code();
          // Wall-clock time taken after the response arrives; it is passed as the record's
          // reqTime.
          final long respTime = System.currentTimeMillis();
          final String httpUrl = request.url().toString();
          final boolean isReqSuccess = response.isSuccessful();

          String mType = null;

          // The response's "mask" header becomes the record's key, or null when the header is
          // absent.
          mType = response.header("mask");

          // Arguments are positional and follow the RequestRecord constructor order; the error
          // slot is always null from this path.
          FilterManager.dispatch(
               new RequestRecord(
                    httpUrl,
                    isReqSuccess,
                    request.method(),
                    request.headers().toString(),
                    tookMs,
                    mType,
                    respTime,
                    reqStr,
                    httpCode,
                    responseStr,
                    null
               )
          );

          return response;
     }
}
