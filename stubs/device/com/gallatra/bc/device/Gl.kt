/*
 * Stand-in for the phone's GPU: one object answering GL20, GL30 and the GL10 that the surface
 * callbacks take. It draws nothing. It hands out fresh ids, reports shaders compiled and
 * programs linked, framebuffers complete, and a GL ES 2.0 version; every other call gets a
 * default.
 */
package com.gallatra.bc.device

import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.GL30
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import java.util.concurrent.atomic.AtomicInteger
import javax.microedition.khronos.opengles.GL10

private val ids = AtomicInteger()

val gl: Any = Proxy.newProxyInstance(GL20::class.java.classLoader,
        arrayOf(GL20::class.java, GL30::class.java, GL10::class.java)) { _, method, args ->
    val name = method.name
    val buffer = args?.lastOrNull { it is IntBuffer } as IntBuffer?
    when {
        name.startsWith("glGen") || name.startsWith("glCreate") -> {
            buffer?.let { while (it.hasRemaining()) it.put(ids.incrementAndGet()) }
            if (method.returnType == Integer.TYPE) ids.incrementAndGet() else null
        }
        name == "glGetShaderiv" || name == "glGetProgramiv" -> {
            val status = args!![1] == GL20.GL_COMPILE_STATUS || args[1] == GL20.GL_LINK_STATUS
            buffer?.put(0, if (status) 1 else 0); null
        }
        name == "glGetIntegerv" -> {
            buffer?.put(0, if (args!![0] == GL20.GL_MAX_TEXTURE_SIZE) 4096 else 0); null
        }
        name == "glGetString" -> if (args!![0] == GL20.GL_VERSION) "OpenGL ES 2.0" else "stand-in"
        name == "glCheckFramebufferStatus" -> GL20.GL_FRAMEBUFFER_COMPLETE
        method.returnType == String::class.java -> ""
        method.returnType == java.lang.Boolean.TYPE -> false
        method.returnType == Integer.TYPE -> 0
        method.returnType == java.lang.Float.TYPE -> 0f
        else -> null
    }
}
