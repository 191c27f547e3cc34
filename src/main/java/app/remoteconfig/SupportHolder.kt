package app.remoteconfig

class SupportHolder {

   /**
    * Reads the lazy value on each access, so the first read creates it.
    */
   val instance: RemoteConfigManager
       get() = RemoteConfigManager.lazyFirestore.value as RemoteConfigManager


}
