/*
 * Gives access to the RemoteConfigManager held in RemoteConfigManager's lazy value, with a cast on
 * each read.
 */
package app.remoteconfig

class RemoteConfigHolder {

   /**
    * Reads the lazy value on each access, so the first read creates it.
    */
   val instance: RemoteConfigManager
       get() = RemoteConfigManager.lazyInstance.value as RemoteConfigManager


}
