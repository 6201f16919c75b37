/*
 * Handles the browser redirect at the end of Strava authorization. A VIEW intent's query supplies
 * the authorization code, which the Retrofit StravaOAuthService exchanges for a token on an IO
 * thread. The response is delivered on the main thread to StravaTokenObserver, which is given this
 * activity. A redirect without a usable query goes straight to showAuthResult(false).
 */
package com.tellatra.baoswatch.function.strava

import android.content.Intent
import android.view.View
import android.widget.Button
import app.res.ResourceIds
import app.strava2.StravaOAuthService
import app.strava2.StravaResultUpdater
import app.strava2.StravaReturnClickListener
import app.strava2.StravaTokenObserver
import app.util.ApiClient
import app.util.AppLogger
import app.util.ServiceUrls
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity

class StravaResponeActivity : BaseActivity() {


    companion object {
        const val resultFlag = 0
    }

    override fun initData() {
        var intent = getIntent()
        val action = intent.getAction()

        // Only a VIEW intent, such as the redirect deep link, starts the exchange; any other
        // action leaves the screen without a result.
        if (Intent.ACTION_VIEW == action) {
            val uri = intent.getData()
            // the query carries the authorization code, so it is left out of the log
            AppLogger.log("授权返回   " + uri?.buildUpon()?.clearQuery()?.build())

            if (uri != null) {
                // no query at all: nothing is shown
                var queryStr = uri.query ?: return

                // This is a substring test, so a redirect such as "error=access_denied" that
                // carries no code falls to the failure branch.
                if (queryStr.contains("code")) {
                    // "state=x&code=abc&scope=read" splits into three parts, and the part
                    // containing "code=" yields "abc". If several parts match, the last one wins;
                    // if none does, the empty string is still sent.
                    var sth: Array<String> = queryStr.split("[&]".toRegex()).toTypedArray()
                    var code = ""
                    for (i in sth) {
                        if (i.contains("code=")) {
                            code = i.replace("code=", "")
                        }
                    }
                    AppLogger.log("onCreate: code  " + (if (code.isEmpty()) "missing" else "received"))


                    val client_id = getString(R.string.strava_client_id)
                    val client_key = getString(R.string.strava_client_key)
                    val api: StravaOAuthService =
                        ApiClient.instance.createRetrofit(ServiceUrls.stravaUrl)
                            .create(StravaOAuthService::class.java)
                    // Exchanges the code with grant type "authorization_code"; the request runs on
                    // the IO scheduler and its result is observed on the main thread.
                    api.requestToken(client_id, client_key, code, "authorization_code")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(StravaTokenObserver(this))

                } else {
                    showAuthResult(false)
                }
            } else {
                showAuthResult(false)
            }

        }
    }

    override fun initView() {
        var title = getString(R.string.strava_title)
        setTitleBar(title, false)
        findViewById<Button>(ResourceIds.btn_check).setOnClickListener(
            StravaReturnClickListener(this)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_strava_respone
    }

    override fun initListener() {

    }


    override fun onClick(v: View) {

    }

    /**
     * Posts the result view update through runOnUiThread, so it can be called from any thread.
     */
    fun showAuthResult(success: Boolean) {
        runOnUiThread(StravaResultUpdater(success, this))
    }
}
