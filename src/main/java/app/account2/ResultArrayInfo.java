/*
 * Immutable result whose payload is a JSON array: a code, a required message and an optional
 * array. toString, equals and hashCode all use the three fields, and a null array is handled
 * without throwing. The checks in the constructor run before any field is assigned, so an instance
 * with a null msg cannot be built.
 */
package app.account2;

import common.text.StringBuilderHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

public final class ResultArrayInfo {

    @NotNull
    public final String msg;

    public final int code;

    @Nullable
    public final JSONArray result;

    @NotNull
    @Override
    public String toString() {
        StringBuilder builder = StringBuilderHelper.begin("ResultArrayInfo(code=").append(this.code).append(", msg=").append(this.msg).append(", result=");
        return StringBuilderHelper.end(builder, this.result, ")");
    }

    @Override
    public int hashCode() {
        // Integer.hashCode of an int is the int itself. For example, code 5 gives partial 155,
        // then (155+msgHash)*31, plus the array hash, or 0 when result is null.
        int codeHash = Integer.hashCode(this.code);
        int resultHash = 0;
        int partial = codeHash * 31;
        String msg = this.msg;
        int combined = (partial + (msg != null ? msg.hashCode() : 0)) * 31;
        JSONArray result = this.result;
        if (result != null) {
            resultHash = result.hashCode();
        }

        return combined + resultHash;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof app.account2.ResultArrayInfo) {
                app.account2.ResultArrayInfo info = (app.account2.ResultArrayInfo) other;
                // Array equality is delegated to JSONArray.equals, so whether two arrays with the
                // same contents match depends on that class.
                if (this.code == info.code && kotlin.jvm.internal.Intrinsics.areEqual(this.msg, info.msg) && kotlin.jvm.internal.Intrinsics.areEqual(this.result, info.result)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * msg is rejected by name when null; result may be null.
     */
    public ResultArrayInfo(int code, @NotNull String msg, @Nullable JSONArray result) {
        if (msg == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "msg");
            throw null;
        } else {
            this.code = code;
            this.msg = msg;
            this.result = result;
        }
    }

}
