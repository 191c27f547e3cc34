package app.remoteconfig

class SupportHolder {

   /**
    * Reads the lazy value on each access, so the first read creates it.
    */
   val instance: RemoteConfigHelper
       get() = RemoteConfigHelper.instanceLazy.value


}
