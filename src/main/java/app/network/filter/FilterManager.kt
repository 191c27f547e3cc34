/*
 * Keeps a shared list of INetFilter instances and passes each RequestRecord to all of them.
 * loadFilters fills the list once, by reflection, and dispatch then runs the filters on a
 * GlobalScope coroutine, not on the caller's thread.
 */
package app.network.filter

import android.util.Log
import app.net.logging.RequestRecord
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FilterManager {
    @JvmField
    var logTag = "HttpStack"

    @Volatile
    @JvmField
    var filterList : ArrayList<INetFilter>? = ArrayList()

    @JvmStatic
    fun dispatch(result: RequestRecord) {
        GlobalScope.launch {
            val filterList = filterList ?: return@launch
            // Walks from the end of the list, so the filter loaded last handles the record first.
            var pos = filterList.size - 1
            while (pos >= 0) {
                val resultHandler = filterList[pos]
                resultHandler.handleResult(result)
                pos--
            }
        }
    }

    @JvmStatic
    fun loadFilters(clzList: ArrayList<Class<*>>?) {
        if (this.filterList == null) this.filterList = ArrayList()

        // If the list already holds filters, later calls add nothing.
        val currentList = filterList!!
        //此处排除重复，如果有构建失败的交给日志，不影响后续方法执行。
        if (currentList.isNotEmpty()) return
        if (clzList == null || clzList.isEmpty()) return

        var handler: INetFilter?
        for (clz in clzList) {
            handler = null
            // A class that cannot be instantiated is logged and skipped, and the loop goes on to
            // the next class.
            try {
                handler = clz.newInstance() as INetFilter
                currentList.add(handler)
            } catch (e: InstantiationException) {
                Log.e(logTag, "", e)
            } catch (e: IllegalAccessException) {
                Log.e(logTag, "", e)
            }
            if (handler != null) String.format("createFilter:%s", handler.name())
            else String.format("createFilter failed:%s", clz.simpleName)
        }
    }
}
