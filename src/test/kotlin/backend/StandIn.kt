package backend

import app.account2.DomainUtils
import app.config2.MainConfig

/** Starts the stand-in backend and points the app's backend domain list at it. */
object StandIn {
    @JvmStatic
    fun start(): BackendServer {
        val server = BackendServer.start()
        // Robolectric gives each test a new files folder, while the app fixes its config paths once
        // per process (ApiEndpoints): the folder they name must exist in every test.
        java.io.File(app.delegate.ApiEndpoints.instance.configSmartPath).parentFile?.mkdirs()
        MainConfig.getInstance().put("multi_domains", DomainUtils.encodeCredential("{\"ip\":[\"127.0.0.1:${BackendServer.PORT}\"]}"))
        return server
    }
}
