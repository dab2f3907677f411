/*
 * Hilt module installed in the singleton component that supplies app-wide values: device name,
 * session preferences, context, a Drive client, the application object and coroutine dispatchers.
 * The device name and Drive providers run suspend helpers under runBlocking, so they block the
 * injecting thread until the helper returns. Those two are unscoped and are recomputed on every
 * injection, while the others are cached once per application.
 */
package com.bin.calllogs.di

import android.content.Context

import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.di.interfac.DispatcherProvider
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import com.google.api.services.drive.Drive

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@Module
@InstallIn(SingletonComponent::class)  // Binds for the entire application. If the module is bound to the @ActivityComponent rather than the @SingletonComponent, your dependencies will be available only in the views created by the scoped component. (Single instance life span like Singleton)
object AppModule {

    /**
     * Unscoped, so each injection of a String calls getDeviceName again and blocks until it
     * finishes.
     */
    @Provides
    fun provideDeviceName(@ApplicationContext mContext: Context): String = runBlocking { UtilityKotlin.getDeviceName(mContext) }

    @Provides
    @Singleton
    fun providePrefsManager(@ApplicationContext context: Context): AppSession = AppSession(context)

    @Provides
    @Singleton
    fun provideContext(@ApplicationContext context: Context): Context = context

    /**
     * A null Drive result throws IllegalStateException, which makes the injection fail instead of
     * passing on null.
     */
    @Provides
    fun driveInstance(@ApplicationContext mContext: Context): Drive = runBlocking { UtilityKotlin.getDriveInstance(mContext) }?:throw IllegalStateException("Drive instance is null")

    @Provides
    @Singleton
    fun provideApplication(@ApplicationContext mContext: Context): AppApplication {
        // The cast throws ClassCastException if the manifest's application class is not
        // AppApplication.
        return mContext.applicationContext as AppApplication
    }

    @Provides
    @Singleton
    fun provideDispatchers(): DispatcherProvider = object : DispatcherProvider {
        override fun main(): CoroutineDispatcher = Dispatchers.Main
        override fun io(): CoroutineDispatcher = Dispatchers.IO
        override fun default(): CoroutineDispatcher = Dispatchers.Default
        override fun unconfined(): CoroutineDispatcher = Dispatchers.Unconfined
    }

}
