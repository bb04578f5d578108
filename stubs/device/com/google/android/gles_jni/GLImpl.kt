/*
 * Stand-in for the phone's GL binding, whose natives Robolectric lacks (see EGLImpl.kt). The game
 * draws through the GL stand-in in com.gallatra.bc.device instead, so nothing here is called.
 */
package com.google.android.gles_jni

class GLImpl
