/*
 * Stand-in for the phone's EGL device, whose natives Robolectric lacks. javax.microedition's
 * EGLContext creates this class by name; being on the test class path ahead of android-all, this
 * one is found first. It reports one config, so libGDX sees OpenGL ES 2.0, and answers every
 * other call with a default.
 */
package com.google.android.gles_jni

import java.lang.reflect.Proxy
import javax.microedition.khronos.egl.EGL10

class EGLImpl : EGL10 by Proxy.newProxyInstance(EGL10::class.java.classLoader, arrayOf(EGL10::class.java), { _, method, args ->
    if (method.name == "eglChooseConfig") (args[4] as IntArray)[0] = 1
    if (method.returnType == java.lang.Boolean.TYPE) true else if (method.returnType == Integer.TYPE) 0 else null
}) as EGL10
