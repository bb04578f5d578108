/*
 * Checks reachability with a GET to the URL in the connectivity.url system property, falling back
 * to a fixed address. The result is reported once through onComplete.
 */
package com.gallatra.bc.cross

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Net
import com.badlogic.gdx.net.HttpRequestBuilder

class GdxNetworkManager : NetworkManager {
    override fun checkInternetConnected(onComplete: (Boolean) -> Unit) {
        val httpRequest = HttpRequestBuilder().newRequest()
                .url(System.getProperty("connectivity.url", "https://google.com"))
                .method(Net.HttpMethods.GET)
                .build()
        Gdx.net.sendHttpRequest(httpRequest, object : Net.HttpResponseListener {
            override fun cancelled() {
                onComplete.invoke(false)
            }

            // Any response, including an error status, counts as connected. Only failure or
            // cancellation yields false.
            override fun handleHttpResponse(httpResponse: Net.HttpResponse?) {
                onComplete.invoke(true)
            }

            override fun failed(t: Throwable?) {
                onComplete.invoke(false)
            }

        })
    }
}
