/*
 * Four accessors each return a CoroutineDispatcher; implementations decide which dispatcher each
 * one returns.
 */
package com.bin.calllogs.di.interfac

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun main(): CoroutineDispatcher
    fun io(): CoroutineDispatcher
    fun default(): CoroutineDispatcher
    fun unconfined(): CoroutineDispatcher
}
