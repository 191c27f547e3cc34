/*
 * An immutable value holding one captured HTTP exchange: URL, method, header text, both bodies,
 * status, timing, a key and an optional error. equals and hashCode cover all eleven fields with
 * null-safe checks, and toString prints them in a fixed order under the label OkHttpRequest.
 * LoggingInterceptor builds one per call and hands it to FilterManager.dispatch.
 */
package app.net.logging;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequestRecord{
     /**
      * Boxed so that a record can exist without a status code.
      */
     @Nullable
     public final Integer httpCode;
     public final boolean isSuccess;
     @Nullable
     public final String httpUrl;
     /**
      * Milliseconds spent in chain.proceed, as measured by LoggingInterceptor.
      */
     public final long tookMs;
     /**
      * LoggingInterceptor fills this with the response's "mask" header value.
      */
     @Nullable
     public final String key;
     @Nullable
     public final String method;
     /**
      * LoggingInterceptor fills this with System.currentTimeMillis() taken after the response
      * arrived.
      */
     @Nullable
     public final Long reqTime;
     @Nullable
     public final String respBody;
     @Nullable
     public final String reqBody;
     /**
      * LoggingInterceptor always passes null here.
      */
     @Nullable
     public final Exception error;
     @Nullable
     public final String reqHeader;

     /**
      * The parameter order differs from the field order, and several adjacent parameters are
      * Strings, so swapping two of them (e.g. reqHeader and reqBody) still compiles.
      */
     public RequestRecord(@Nullable String httpUrl, boolean isSuccess, @Nullable String method, @Nullable String reqHeader, long tookMs, @Nullable String key, @Nullable Long reqTime, @Nullable String reqBody, @Nullable Integer httpCode, @Nullable String respBody, @Nullable Exception error)
     {
          this.httpUrl = httpUrl;
          this.isSuccess = isSuccess;
          this.method = method;
          this.reqHeader = reqHeader;
          this.tookMs = tookMs;
          this.key = key;
          this.reqTime = reqTime;
          this.reqBody = reqBody;
          this.httpCode = httpCode;
          this.respBody = respBody;
          this.error = error;
     }

     @Override
     public boolean equals(@Nullable Object other) {
          if(this == other) {
               return true;
          } else {
               if(other instanceof RequestRecord) {
                    RequestRecord record = (RequestRecord)other;
                    // Intrinsics.areEqual treats two nulls as equal; error is compared with
                    // Exception.equals, which is identity unless a subclass overrides it.
                    if(Intrinsics.areEqual(this.httpUrl, record.httpUrl) && this.isSuccess == record.isSuccess && Intrinsics.areEqual(this.method, record.method) && Intrinsics.areEqual(this.reqHeader, record.reqHeader) && this.tookMs == record.tookMs && Intrinsics.areEqual(this.key, record.key) && Intrinsics.areEqual(this.reqTime, record.reqTime) && Intrinsics.areEqual(this.reqBody, record.reqBody) && Intrinsics.areEqual(this.httpCode, record.httpCode) && Intrinsics.areEqual(this.respBody, record.respBody) && Intrinsics.areEqual(this.error, record.error)) {
                         return true;
                    }
               }

               return false;
          }
     }

     @Override
     public int hashCode() {
          // Folds the fields with a 31 multiplier in the order httpUrl, isSuccess, method,
          // reqHeader, tookMs, key, reqTime, reqBody, httpCode, respBody, error, counting null as
          // 0; a record with every field null, false or 0 hashes to 0.
          String url = this.httpUrl;
          int errorHash = 0;
          int result;
          if(url != null) {
               result = url.hashCode();
          } else {
               result = 0;
          }

          result *= 31;
          byte successBit;
          if(this.isSuccess) {
               // true adds 1 rather than Boolean.hashCode's 1231; this stays consistent with
               // equals, which is all the contract requires.
               successBit = 1;
          } else {
               successBit = 0;
          }

          result = (result + successBit) * 31;
          String text = this.method;
          int fieldHash;
          if(text != null) {
               fieldHash = text.hashCode();
          } else {
               fieldHash = 0;
          }

          int partial = (result + fieldHash) * 31;
          text = this.reqHeader;
          if(text != null) {
               fieldHash = text.hashCode();
          } else {
               fieldHash = 0;
          }

          result = (partial + fieldHash) * 31;
          long took = this.tookMs;
          // XORs the high and low 32 bits of the long, the same value as Long.hashCode.
          result = (result + (int)(took ^ took >>> 32)) * 31;
          text = this.key;
          if(text != null) {
               fieldHash = text.hashCode();
          } else {
               fieldHash = 0;
          }

          fieldHash = (result + fieldHash) * 31;
          Long time = this.reqTime;
          int timeHash;
          if(time != null) {
               timeHash = time.hashCode();
          } else {
               timeHash = 0;
          }

          timeHash = (fieldHash + timeHash) * 31;
          text = this.reqBody;
          if(text != null) {
               partial = text.hashCode();
          } else {
               partial = 0;
          }

          fieldHash = (timeHash + partial) * 31;
          Integer code = this.httpCode;
          if(code != null) {
               partial = code.hashCode();
          } else {
               partial = 0;
          }

          partial = (fieldHash + partial) * 31;
          text = this.respBody;
          if(text != null) {
               fieldHash = text.hashCode();
          } else {
               fieldHash = 0;
          }

          fieldHash = (partial + fieldHash) * 31;
          Exception err = this.error;
          if(err != null) {
               errorHash = err.hashCode();
          }

          return fieldHash + errorHash;
     }

     @NotNull
     @Override
     public String toString() {
          StringBuilder builder = new StringBuilder();
          // String.valueOf renders null fields as "null"; httpCode and error are appended directly
          // and also print "null" when absent.
          String urlText = String.valueOf(this.httpUrl);
          boolean success = this.isSuccess;
          String methodText = String.valueOf(this.method);
          String headerText = String.valueOf(this.reqHeader);
          long took = this.tookMs;
          String keyText = String.valueOf(this.key);
          String timeText = String.valueOf(this.reqTime);
          String reqBodyText = String.valueOf(this.reqBody);
          Integer code = this.httpCode;
          String respBodyText = String.valueOf(this.respBody);
          return builder.append("OkHttpRequest(httpUrl=").append(urlText).append(", isSuccess=").append(success).append(", method=").append(methodText).append(", reqHeader=").append(headerText).append(", tookMs=").append(took).append(", key=").append(keyText).append(", reqTime=").append(timeText).append(", reqBody=").append(reqBodyText).append(", httpCode=").append(code).append(", respBody=").append(respBodyText).append(", error=").append(this.error).append(")").toString();
     }

}
