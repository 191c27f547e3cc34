/*
 * Adapts OkHttp's asynchronous Callback to the app's ResultCallback by wrapping each completed
 * call in a NetResult and routing it to the listener's onSuccess or onFailure. Non-2xx responses
 * become failure results that carry a message and the response. Transport errors reported to
 * onFailure become results that wrap the IOException. With a null listener, both paths do nothing.
 */
package app.net.logging;

import app.network.NetResult;
import app.network.callback.ResultCallback;
import app.result.CallFailure;
import app.result.CallOutcome;
import app.result.CallSuccess;

import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class ResponseCallback implements Callback {
     /**
      * May be null; it is checked before every use.
      */
     public final ResultCallback listener;

     public ResponseCallback(ResultCallback listener)
     {
          this.listener = listener;
     }

     @Override
     public void onResponse(@NotNull Call call, @NotNull Response response)
     {
          if(call == null) {
               Intrinsics.checkNotNullParameter(null, "call");
               throw null;
          }

          if(response == null) {
               Intrinsics.checkNotNullParameter(null, "response");
               throw null;
          }

          NetResult rtn = null;
          if(response == null)
          {
               rtn = new NetResult("Response is null");
          }
          else
          {
               // isSuccessful is true only for codes 200–299, so e.g. a 404 becomes an "Unexpected
               // code" result whose text embeds Response.toString().
               if(!response.isSuccessful())
               {
                    rtn = new NetResult("Unexpected code '"+response+"'", response) ;
               }
               else
               {
                    rtn = new NetResult(response);
               }
          }

          ResultCallback listener = this.listener;
          if(listener != null) {
               CallOutcome outcome;
               // Routing follows rtn.isSuccessful(), not the HTTP code directly.
               boolean isSucc = rtn.isSuccessful();
               if(isSucc)
               {
                    // onSuccess fires here, and onFailure fires in the outcome check below, so
                    // each response reaches exactly one listener method.
                    listener.onSuccess(rtn);
                    Unit unit = Unit.INSTANCE;
                    outcome = new CallSuccess<>(unit);
               }
               else
               {
                    outcome = CallFailure.INSTANCE;
               }

               if(outcome instanceof CallFailure) {
                    listener.onFailure(rtn);
               } else {
                    if(!(outcome instanceof CallSuccess)) {
                         throw new NoWhenBranchMatchedException();
                    }

                    Object value = ((CallSuccess)outcome).value;
               }
          }
     }

     @Override
     public void onFailure(@NotNull Call call, @NotNull IOException e)
     {
          if(call == null) {
               Intrinsics.checkNotNullParameter(null, "call");
               throw null;
          }

          if(e == null) {
               Intrinsics.checkNotNullParameter(null, "e");
               throw null;
          }

          ResultCallback listener = this.listener;
          if(listener != null)
          {
               // The listener gets only onFailure for transport errors, with the IOException
               // wrapped in the result.
               NetResult res =  new NetResult(e);
               listener.onFailure(res);
          }
     }
}
