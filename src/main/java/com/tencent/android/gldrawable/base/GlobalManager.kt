/*
 * Process-wide holder for the GL drawable runtime. init enables it once per process: it finds the
 * Application, passes a repeated-startup guard, and loads native and functor support. Any failed
 * step sets isEnable to false, so later init calls return early. After init, a registered
 * ComponentCallbacks2 forwards each memory-trim level to the shared GL canvas and to every live
 * functor. At the complete level it also clears caches, runs trim listeners and forgets the EGL
 * context, all under renderSync so trims never overlap canvas access.
 */
package com.tencent.android.gldrawable.base

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.util.LongSparseArray

import com.tencent.android.gldrawable.api.base.AutoReleaseThreadHandler
import com.tencent.android.gldrawable.compact.InvokeFunctorCompact
import com.tencent.android.gldrawable.factory.BaseFactory
import com.tencent.android.gldrawable.utils.DeveloperUtils
import com.tencent.android.gldrawable.utils.Logger
import com.tencent.android.gldrawable.utils.RendererUtils
import com.tencent.android.gldrawable.utils.deleteDirectoryFiles
import com.tencent.android.gldrawable.utils.getApplicationByReflect

import java.lang.ref.WeakReference

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object GlobalManager {
    /**
     * True on API 29 and above.
     */
    val FEATURE_VIDEO_GREEN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmField
    var DEBUG_DECODE_TIMEOUT = false

    @JvmField
    var DEBUG_HARDWAREDECODER = false

    @JvmField
    var DEBUG_ASSERT_NO_ERRORS = false

    /**
     * These match ComponentCallbacks2's UI_HIDDEN and COMPLETE levels; TRIM_MEMORY_FINALIZE is at
     * least every other level, so it passes any level >= check.
     */
    const val TRIM_MEMORY_UI_HIDDEN = 20

    const val TRIM_MEMORY_COMPLETE = 80

    const val TRIM_MEMORY_FINALIZE = Int.MAX_VALUE

    var appContext: Application? = null

    /**
     * Lock shared by the trim callback, the canvas getter and getCurrentEGLContext; it guards
     * glCanvas and eglContext.
     */
    private val renderSync = Object()

    /**
     * First EGL context seen by getCurrentEGLContext; cleared by a complete-level trim.
     */
    private var eglContext: EGLContext? = null

    /**
     * Volatile so the unlocked check at the top of init and the trim callback see the value set
     * inside the lock.
     */
    @Volatile
    var isInitialized = false

    private var glCanvas = GLCanvasImpl()

    private val trimmemoryHelper = TrimemoryHelper()

    /**
     * Set false by any failed init step; while false, init returns immediately.
     */
    @Volatile
    @JvmStatic
    var isEnable = true

    @JvmStatic
    val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }
    @JvmStatic
    val workHandler = AutoReleaseThreadHandler()
    @JvmStatic
    val cacheFile: ICacheFileManager = CacheFileManager()

    /**
     * Throws if read before init has set appContext; isProtectMode reads it, so init must store
     * the Application first.
     */
    val preferences: SharedPreferences by lazy {
        appContext!!.getSharedPreferences(
            "gldrawable",
            Context.MODE_PRIVATE
        )
    }

    @JvmStatic
    val cleaner = Cleaner()

    val globalConfig = GLDrawableConfig()

    @JvmStatic
    fun init() {
        // Unlocked fast path; the check repeats inside the lock so two racing callers initialize
        // only once.
        if (isInitialized || !isEnable) return

        synchronized(this) {
            if (isInitialized || !isEnable) return

            val app = getApplicationByReflect()
            if (null != app) {
                appContext = app
            } else {
                Logger.MAIN.e("u should init first")
                isEnable = false

                if (DEBUG_ASSERT_NO_ERRORS) {
                    DeveloperUtils.throwException(RuntimeException("u should init first"))
                }

                return
            }

            // Checked before native init, so in protect mode nothing native is loaded.
            if (isProtectMode()) {
                isEnable = false
                val msg = "protectMode(api=" + Build.VERSION.SDK_INT + ",is64=" + is64Bit() + "})"
                Logger.MAIN.report("gldrawable_main_init", "disable", msg, 0L)
                return
            } else {
                Logger.MAIN.i("BUILD_TIME=2022-14-08/11:14:58 COMMIT_MSG=null")
                Logger.MAIN.report("gldrawable_main_init", "version", "null", 0L)
            }

            if (!DrawGLFunctor.initNative()) {
                Logger.MAIN.e("init native error")
                isEnable = false

                if (DEBUG_ASSERT_NO_ERRORS) {
                    DeveloperUtils.throwException(RuntimeException("invoke native error"))
                }

                return
            }

            val iFunctor = InvokeFunctorCompact.getInstance()
            if (!iFunctor.isEnable) {
                Logger.MAIN.e("invoke functor error")
                isEnable = false

                if (DEBUG_ASSERT_NO_ERRORS) {
                    DeveloperUtils.throwException(RuntimeException("invoke functor error"))
                }

                return
            }
            // Registered last, and isInitialized is set after it, so trims only act on a fully
            // initialized manager.
            app.registerComponentCallbacks(trimmemoryHelper.trimCallback)
            isInitialized = true
        }
    }

    private class TrimemoryHelper {
        var trimCallback = TrimCallback()

        inner class TrimCallback : ComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                // Trims that arrive before init finishes are ignored.
                if (!isInitialized) {
                    return
                }

                synchronized(renderSync) {
                    Logger.MAIN.i("trimResources level = $level")

                    // Every level trims the canvas and each live functor, passing false for
                    // hasEglConext; for example, level 20 stops here while level 80 also runs the
                    // block below.
                    glCanvas.onTrimResources(level, false)

                    freeAllFunctor(level, false)

                    if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                        BaseFactory.clearCache()
                        synchronized(trimCompleteListeners) {
                            run {
                                val iterator = trimCompleteListeners.iterator()
                                while (iterator.hasNext()) {
                                    // Listeners are weakly held; collected ones are removed
                                    // through the iterator while the others run.
                                    val run = iterator.next().get()
                                    if (null != run) {
                                        run.run()
                                    } else {
                                        iterator.remove()
                                    }
                                }
                            }
                        }
                        cleaner.deleteAll(false)

                        // Forgetting the context lets the next getCurrentEGLContext accept a
                        // different one without failing its assertion.
                        eglContext = null
                    }

                    Logger.MAIN.i("trimResources level end")
                }
            }

            override fun onConfigurationChanged(newConfig: Configuration) {}
            override fun onLowMemory() {}
        }
    }

    @JvmStatic
    val canvas: GLCanvasImpl?
        get() {
            synchronized(renderSync) {
                // Returns null unless the manager is initialized and the calling thread has a
                // current EGL context.
                if (null == getCurrentEGLContext()) {
                    return null
                }
                return glCanvas
            }
        }

    @JvmStatic
    fun addFunctorRecyleListener(nativeFunctor: Long, functor: IFunctor?) {
        synchronized(functorCache) {
            functorCache.put(nativeFunctor, WeakReference(functor))
        }
    }

    private val functorCache = LongSparseArray<WeakReference<IFunctor?>>()

    private val trimCompleteListeners: ArrayList<WeakReference<Runnable>> = ArrayList()
    /**
     * Stored weakly, so the caller must keep the Runnable reachable for it to run on a
     * complete-level trim.
     */
    fun addTrimmemoryCompleteListener(listener: Runnable) {
        synchronized(trimCompleteListeners) {
            trimCompleteListeners.add(WeakReference(listener))
        }
    }

    /**
     * Deletes the contents of both cache-type directories.
     */
    fun deleteCacheFiles() {
        deleteDirectoryFiles((cacheFile as CacheFileManager).getFileCacheDir(ICacheFileManager.CACHE_TPYE_AUTOETC))
        deleteDirectoryFiles((cacheFile as CacheFileManager).getFileCacheDir(ICacheFileManager.CACHE_TPYE_VIDEO))
    }

    // True when the last two recorded inits of this version were both less than two minutes ago;
    // the record is cleared 10 s after init.
    private fun isProtectMode(): Boolean {
        // Example: launches at t1 and t2 that each end before the reset leave (t1, t2) stored. A
        // third launch at t3 within 120 s of both returns true, while the second launch saw first
        // = 0 and returned false.
        val t = SystemClock.uptimeMillis()

        var first = preferences.getLong("first_init_time", 0)
        var second = preferences.getLong("second_init_time", 0)
        // A stored version other than the current one discards the stored times.
        if (preferences.getString("version_init", "") != "null") {
            first = 0
            second = 0
        }

        // Shifts the history by one, so the previous second time becomes first; commit writes
        // synchronously.
        preferences.edit()
            .putString("version_init", "null")
            .putLong("first_init_time", second)
            .putLong("second_init_time", t)
            .commit()
        GlobalScope.launch {
            // The stored history survives only if the process ends within these 10 s.
            delay(10_000L)
            preferences.edit()
                .putLong("first_init_time", 0)
                .putLong("second_init_time", 0)
                .commit()
        }

        // abs is needed because uptimeMillis restarts at boot, so stored times can exceed t.
        fun interval(a: Long, b: Long) = abs(a - b)

        // With no history first and second are 0, which counts as no earlier init even within two
        // minutes of boot.
        return first != 0L && second != 0L &&
            interval(t, first) < 120_000 && interval(t, second) < 120_000
    }

    private fun is64Bit(): Boolean {
        // Only used in the protect-mode report message; below API 21 it reports false.
        if (Build.VERSION.SDK_INT >= 23) {
            return Process.is64Bit()
        } else {
            try {
                // Below API 23 VMRuntime.is64Bit() is only reachable through reflection.
                if (Build.VERSION.SDK_INT < 21) return false
                val vmRuntimeClass = Class.forName("dalvik.system.VMRuntime")
                val getRuntime = vmRuntimeClass.getDeclaredMethod("getRuntime")
                val `object` = getRuntime.invoke(null)
                val is64Bit = vmRuntimeClass.getDeclaredMethod("is64Bit")
                val result = is64Bit.invoke(`object`)
                if (result is Boolean) {
                    return result
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return false
        }
    }

    private fun getCurrentEGLContext(): EGLContext? {
        synchronized(renderSync) {
            if (!isInitialized) {
                return null
            }

            val egl = EGLContext.getEGL() as EGL10
            val currentContext = egl.eglGetCurrentContext()
            if (EGL10.EGL_NO_CONTEXT == currentContext) {
                Logger.MAIN.i("This thread is no EGLContext.")
                return null
            }

            if (null != eglContext) {
                // Every caller must share the same EGL context until a complete-level trim clears
                // it.
                RendererUtils.assertTrue(currentContext == eglContext)
            }

            eglContext = currentContext
            return eglContext
        }
    }

    private fun freeAllFunctor(level: Int, hasEglConext: Boolean) {
        synchronized(functorCache) {
            // Dead keys are removed after the loop, since removing during index iteration would
            // shift keyAt positions.
            val removeList: MutableList<Long> = ArrayList()
            for (i in 0 until functorCache.size()) {
                val key = functorCache.keyAt(i)
                val weak = functorCache[key]
                val functor = weak?.get()
                if (null != functor) {
                    functor.onTrimResources(level, hasEglConext)
                } else {
                    removeList.add(key)
                }
            }

            for (i in removeList) {
                functorCache.remove(i)
            }
        }
    }
}
