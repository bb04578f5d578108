/*
 * Stand-in for the phone that runs the game, with Robolectric as Android. It builds
 * AndroidLauncher as Android would (the device has an ANDROID_ID and decodes media), plays the GL
 * render thread on a 1080x1920 surface through the GL stand-in, turns taps into MotionEvents on
 * the game's view, runs the activity's lifecycle, and shows the screen as text. Coordinates are
 * screen pixels with the origin at the top left, as a finger sees them.
 */
package com.gallatra.bc.device

import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.gallatra.bc.AndroidLauncher
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.opengles.GL10
import kotlin.concurrent.thread

const val ANDROID_ID = "5e1f0c2a9b7d3e41"
const val WIDTH = 1080
const val HEIGHT = 1920

class Phone(private val launcher: Class<out AndroidApplication> = AndroidLauncher::class.java) {
    private lateinit var controller: ActivityController<out AndroidApplication>
    val activity: AndroidApplication get() = controller.get()
    private val graphics get() = activity.graphics as AndroidGraphics
    val isFinished get() = activity.isFinishing

    /** Launches the game and draws its first frame. */
    fun start(): Phone {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        controller = Robolectric.buildActivity(launcher).setup()
        graphics.setGL20(gl as GL20)
        graphics.onSurfaceCreated(gl as GL10, null)
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT)
        frame()
        return this
    }

    /** One pass of the render thread, then the main thread's queue. */
    fun frame() {
        graphics.onDrawFrame(gl as GL10)
        shadowOf(Looper.getMainLooper()).idle()
        if (isFinished && !activity.isDestroyed) whileDrawing { controller.pause().stop().destroy() }
    }

    /** Draws about 60 frames a second for that many seconds of real time, as the game's timers run on it. */
    fun wait(seconds: Double) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        do {
            val next = System.nanoTime() + 16_000_000
            frame()
            Thread.sleep(maxOf(0, (next - System.nanoTime()) / 1_000_000))
        } while (System.nanoTime() < end && !isFinished)
    }

    fun tap(x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            graphics.view.dispatchTouchEvent(event)
            event.recycle()
            frame()
        }
    }

    /** Taps the middle of the first visible actor that shows the region or text. */
    fun tap(name: String) {
        val bounds = actors().firstOrNull { it.first == name }?.second ?: error("no $name on the screen:\n${screen()}")
        tap(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2)
    }

    fun pause() = whileDrawing { controller.pause() }

    fun resume() {
        controller.resume()
        frame()
    }

    /** Ends the app as its back key would, through finish() and the lifecycle. */
    fun quit() {
        activity.finish()
        frame()
    }

    /** Each visible actor of the shown screen, in drawing order: its region, text or kind and its bounds. */
    fun screen() = actors().joinToString("\n") { (name, b) ->
        "$name @ ${b.x.toInt()},${b.y.toInt()} ${b.width.toInt()}x${b.height.toInt()}"
    }

    fun actors(): List<Pair<String, Rectangle>> {
        val stage = Gdx.input.inputProcessor as? Stage ?: return emptyList()
        val found = mutableListOf<Pair<String, Rectangle>>()
        fun walk(actor: Actor) {
            if (!actor.isVisible) return
            if (actor is Group) return actor.children.forEach(::walk)
            val name = when {
                actor is Label -> actor.text.toString()
                actor is Image && actor.drawable is TextureRegionDrawable ->
                    ((actor.drawable as TextureRegionDrawable).region as? TextureAtlas.AtlasRegion)?.name ?: "Image"
                else -> actor.javaClass.simpleName.ifEmpty { "Actor" }
            }
            val a = stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(0f, 0f)))
            val b = stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width, actor.height)))
            found += name to Rectangle(minOf(a.x, b.x), minOf(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y))
        }
        walk(stage.root)
        return found
    }

    /** Android waits for the render thread while it pauses or ends the app, so one is played meanwhile. */
    private fun whileDrawing(block: () -> Unit) {
        val done = AtomicBoolean(false)
        val renderer = thread {
            while (!done.get()) {
                graphics.onDrawFrame(gl as GL10)
                Thread.sleep(5)
            }
        }
        try {
            block()
        } finally {
            done.set(true)
            renderer.join()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** A server on this machine that answers every request, for the game's connectivity check. */
fun localServer(): String {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { it.sendResponseHeaders(204, -1); it.close() }
    server.start()
    return "http://127.0.0.1:${server.address.port}/"
}
