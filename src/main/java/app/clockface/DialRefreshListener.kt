/*
 * Runs when the dial list is pulled to refresh. It ends the refresh animation, then reloads dials
 * only if no dial is being sent, the presenter exists and a network is up. Each failed check
 * returns early, so a reload needs another pull.
 */
package app.clockface

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import app.util.AppLogger
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DialRefreshListener(val mFragment: ClockFaceFragment) : com.scwang.smart.refresh.layout.listener.OnRefreshListener {


    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {

        (refreshLayout as SmartRefreshLayout).finishRefresh(1000)
        // While a dial is sending, the refresh ends at once and only a tip is shown.
        if (mFragment.dialSending){
            (mFragment.view?.findViewById<View>(R.id.srl_dial) as SmartRefreshLayout).finishRefresh()
            val string = mFragment.getString(R.string.dial_send_tip)
           mFragment.showToast(string)
            return
        }
        // A missing presenter is only created here; dials are not loaded until the next pull.
        if (mFragment.presenter==null ){
            AppLogger.log("mPresenter 未初始化")
            mFragment.initPresenter()
            return
        }

        AppLogger.log("mPresenter 发起请求")
        val context = mFragment.requireContext()
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkAvailable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //检查网络连接的设备版本，6.0及以上用这个方法
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                // Wi-Fi, cellular or Ethernet each count as online; if the active network has no
                // capabilities, the flag stays false.
                networkAvailable = (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            }
        }
        else{ //检查网络连接的设备版本，6.0以下用这个方法
            val networkInfo = connectivityManager.activeNetworkInfo //获取活动的网络
            networkAvailable = networkInfo?.isConnected ?: false
        }
        // When offline, the method just logs and returns; the animation still ends after the 1000
        // ms set above.
        if (!networkAvailable){
            AppLogger.error("网络未连接 请求表盘 ")
            return
        }


        // All three dial lists are emptied before loadDials, so the new request starts from empty
        // lists.
        mFragment.localDials.clear()
        mFragment.kctDials.clear()
        mFragment.fitCloudDials.clear()
        mFragment.dialPresenter.loadDials()
    }

}
