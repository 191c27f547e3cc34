package app.receiver

import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Reference to EventBus.onReceive bound to receiver; arity 2 matches its Context and Intent
 * parameters.
 */
class OnReceiveReference (receiver: EventBus?) : FunctionReference(2, receiver), Function2<Context, Intent, Unit> {
    /**
     * Throws unless the bound receiver is a non-null EventBus.
     */
    override fun invoke(p1: Context, p2: Intent) = (boundReceiver as EventBus).onReceive(p1, p2)

    override fun getName(): String {
        return "onReceive"
    }
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(EventBus::class.java)
    }
    override fun getSignature(): String {
        return "onReceive(Landroid/content/Context;Landroid/content/Intent;)V"
    }
}
