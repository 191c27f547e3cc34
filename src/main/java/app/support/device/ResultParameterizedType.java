/*
 * Describes the generic type ResultData<T> at runtime for a given T, so reflection-based code can
 * request a result wrapper around any element type.
 */
package app.support.device;

import com.proxy.flash.vpn.connect.api.entity.ResultData;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResultParameterizedType implements ParameterizedType {
    @NotNull
    public final Type elementType;

    public ResultParameterizedType(@NotNull Type type) {
        if (type != null) {
            this.elementType = type;
        } else {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        }
    }

    @Override
    @NotNull
    public Type[] getActualTypeArguments() {
        // A new array is built on each call, so callers cannot change the stored element type
        // through it.
        return new Type[]{this.elementType};
    }

    @Override
    @Nullable
    public Type getOwnerType() {
        // No owner type is reported, so ResultData is treated as a top-level class.
        return null;
    }

    @Override
    @NotNull
    public Type getRawType() {
        return ResultData.class;
    }
}
