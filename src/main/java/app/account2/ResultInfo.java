/*
 * Immutable result whose payload is a JSON object: an integer code, a required message and an
 * optional object. Equality needs matching code, msg and result, with null-safe comparison of the
 * object. The hash folds the same three fields with multiplier 31. toString lists code, msg and
 * result in that order.
 */
package app.account2;

import common.text.StringBuilderHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class ResultInfo {
    public final int code;
    @NotNull
    public final String msg;
    @Nullable
    public final JSONObject result;

    public ResultInfo(int code, @NotNull String msg, @Nullable JSONObject result) {
        if (msg == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "msg");
            throw null;
        }
        this.code = code;
        this.msg = msg;
        this.result = result;
    }


    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof app.account2.ResultInfo) {
                app.account2.ResultInfo info = (app.account2.ResultInfo) other;
                // Object equality goes through JSONObject.equals, so identical content does not by
                // itself guarantee a match.
                if (this.code == info.code && kotlin.jvm.internal.Intrinsics.areEqual(this.msg, info.msg) && kotlin.jvm.internal.Intrinsics.areEqual(this.result, info.result)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        // With code 0 the first term is 0, so the hash reduces to msgHash*31 plus the object's
        // hash, or plus 0 for a null result.
        int codeHash = Integer.hashCode(this.code);
        int resultHash = 0;
        int combined = codeHash * 31;
        String msg = this.msg;
        combined = (combined + (msg != null ? msg.hashCode() : 0)) * 31;
        JSONObject result = this.result;
        if (result != null) {
            resultHash = result.hashCode();
        }

        return combined + resultHash;
    }


    @NotNull
    @Override
    public String toString() {
        StringBuilder builder = StringBuilderHelper.begin("ResultInfo(code=").append(this.code).append(", msg=").append(this.msg).append(", result=");
        return StringBuilderHelper.end(builder, this.result, ")");
    }
}
