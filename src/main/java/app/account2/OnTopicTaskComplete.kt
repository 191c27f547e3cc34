/*
 * Only task.isSuccessful is passed on, so a failed task and a cancelled task both report false.
 */
package app.account2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Reports whether a push-topic (un)subscription of [kind] 0 (subscribe) or 1 (unsubscribe) went
 * through.
 */
class OnTopicTaskComplete(private val kind: Int, private val callback: (Boolean) -> Unit) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        callback(task.isSuccessful)
    }
}
