package com.proxy.flash.vpn.location.view.treerecyclerview.annotation

import kotlin.reflect.KClass

/**
 * Names the tree row class that shows the annotated data class.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TreeItemClass(val iClass: KClass<*>)
