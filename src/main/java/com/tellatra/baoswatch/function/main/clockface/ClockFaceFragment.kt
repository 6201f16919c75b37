/*
 * Shows the watch faces (dials) for the connected device and drives downloading a chosen dial so
 * it can be pushed to the watch. initView chooses one of three adapters by device type and
 * registers with EventBus and Aria. initPresenter creates a DialPresenter only while connected,
 * and results return through the DialView callbacks or the EventBus messages in onGetEvent.
 * downloadDialFile stores the Aria task id in downloadTaskId and starts a ten-second timer; the
 * listener proxy matches callbacks by that id, cancels the timer and sends the file.
 * DIAL_SEND_PROGRESS and DIAL_SEND_END then update the download button and clear dialSending,
 * which also locks grid scrolling.
 */
package com.tellatra.baoswatch.function.main.clockface

import com.tellatra.baoswatch.view.CommonDialog
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ble.AppPaths
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.clockface.CustomDialClickListener
import app.clockface.DialErrorConsumer
import app.clockface.DialItemClickListener
import app.clockface.DialRefreshListener
import app.clockface.DialSendClickListener
import app.clockface.DialTickConsumer
import app.clockface.DialTimeoutAction
import app.clockface.DialogConfirmListener
import app.clockface.DialItemClickListener2
import app.clockface.WatchFaceClickListener
import app.clockface.task.ClockDialPresenter
import app.home.presenter.DialPresenter
import app.home.presenter.DialView
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.util.ContextUtils
import app.util.DateUtils
import app.util.FileUtils
import app.util.PreferenceStore
import com.arialyy.aria.core.Aria
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.DialFitCloudBean
import com.tellatra.baoswatch.bean.LocalDialBean
import com.tellatra.baoswatch.view.ArrowDownloadButton
import com.tellatra.baoswatch.view.them.ToolbarTextView
import com.valbelia.bluetooth.bean.CustomClockDialItem
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wang.avi.AVLoadingIndicatorView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode

class ClockFaceFragment : BaseFragment(), DialView {

    /**
     * Runs at construction, before any lifecycle callback.
     */
    init {
        ContextUtils.init(AppApplciation.getAppContext())
    }

    lateinit var mPresenter: DialPresenter
    /**
     * Null until initPresenter creates the presenter; dialPresenter throws instead if it is read
     * before then.
     */
    val presenter: DialPresenter? get() = if (this::mPresenter.isInitialized) mPresenter else null
    val dialPresenter: DialPresenter get() = mPresenter
    /**
     * Read by the grid's canScrollVertically and by the listener proxy's logs; this class resets
     * it only on DIAL_SEND_END.
     */
    @JvmField var dialSending = false

    /**
     * Only one of these three lists is bound to an adapter, chosen by device type in initView.
     */
    var localDials = mutableListOf<LocalDialBean>()
    var kctDials: MutableList<CustomClockDialItem> = ArrayList()
    var fitCloudDials = mutableListOf<DialFitCloudBean.DataBean>()

    @JvmField var currentIndex = -1

    /**
     * Stays -1 until downloadDialFile creates a task; the listener proxy ignores callbacks whose
     * id differs.
     */
    var downloadTaskId = -1L
    private val filePickRequestCode = 1
    /**
     * Reset and hidden on DIAL_SEND_END. Both are accessed null-safely, so events that arrive
     * while they are unset change nothing.
     */
    @JvmField var downloadButton: ArrowDownloadButton? = null
    @JvmField var progressView: View? = null
    companion object {
        const val DEFAULT_STATE = 0
    }
    private var dialAdapter: DialAdapter? = null
    private var kctDialAdapter: KCTDialAdapter? = null
    private var fitCloudDialAdapter: FitCloudDialAdapter? = null
    /**
     * Started in downloadDialFile and disposed and nulled by the listener proxy on the first
     * progress report or on completion.
     */
    var downloadTimer: Disposable? = null

    override fun getLayoutId(): Int = R.layout.fragment_clock_face

    override fun initView() {
        registerEventBus(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dial).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dial).setOnRefreshListener(DialRefreshListener(this))
        // Closes the refresh header after a 5000 ms delay, so it does not stay open if no list
        // arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dial).finishRefresh(5000)
        // The localized text is quoted so SimpleDateFormat treats it as a literal. For example,
        // text X gives the pattern 'X' dd-MM HH:mm, and only the day, month, hour and minute are
        // formatted.
        val stringhead = StringBuilder().append("'").append(AppApplciation.getAppContext().resources.getString(R.string.refresh_last_update)).append("'").append(" dd-MM HH:mm").toString()
        requireView().findViewById<ClassicsHeader>(R.id.srl_header_clock_face).setTimeFormat(SimpleDateFormat(stringhead, Locale.getDefault()))

        // Compared by qualified class name, so only a ClockFaceActivity host, and not a subclass,
        // shows the back arrow.
        if (activity != null && activity!!::class.qualifiedName.equals(ClockFaceActivity::class.qualifiedName)) {
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        }

        showLoadingState()
        requireView().findViewById<ToolbarTextView>(R.id.toolbar_title).text = getString(R.string.main_clock_face)
        // Must happen before any download so that task callbacks reach the listener proxy.
        Aria.download(this).register()

        // Clears tasks left over from earlier, before any new download is created.
        Aria.download(this).stopAllTask()
        Aria.download(this).removeAllTask(true)

        requireView().findViewById<ImageView>(R.id.iv_select_file).setOnClickListener {
        }

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(DialSendClickListener(this))
        requireView().findViewById<Button>(R.id.btn_custom).setOnClickListener(CustomDialClickListener(this))
        requireView().findViewById<RecyclerView>(R.id.rv_dial).layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                // No scrolling while a dial is being sent.
                return !dialSending
            }
        }

        // DEVICE_CRP gets no adapter, so its grid stays empty. Any unlisted type falls through to
        // the local dial adapter.
        when (DeviceDataManager.getInstance().deviceInfo.deviceType) {
            "DEVICE_FITCLOUD" -> {
                fitCloudDialAdapter = FitCloudDialAdapter(R.layout.item_watch_dial, fitCloudDials)
                fitCloudDialAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                fitCloudDialAdapter?.onItemChildClickListener = WatchFaceClickListener(this)
                requireView().findViewById<RecyclerView>(R.id.rv_dial).adapter = fitCloudDialAdapter
            }
            "DEVICE_FUNDO" -> {
                kctDialAdapter = KCTDialAdapter(R.layout.item_watch_dial, kctDials)
                kctDialAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                kctDialAdapter?.onItemChildClickListener = DialItemClickListener(this)
                requireView().findViewById<RecyclerView>(R.id.rv_dial).adapter = kctDialAdapter
            }
            "DEVICE_CRP" -> {
            }
            else -> {
                dialAdapter = DialAdapter(R.layout.item_watch_dial, localDials)
                dialAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                dialAdapter?.onItemChildClickListener = DialItemClickListener2(this)
                requireView().findViewById<RecyclerView>(R.id.rv_dial).adapter = dialAdapter
            }
        }

    }

    /**
     * When dials is null, the current list is kept, but refresh and the loading indicator are
     * still closed.
     */
    override fun showLocalDials(dials: List<LocalDialBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dial).finishRefresh()
        showLoadingState()
        setLoadingVisible(false)
        if (null != dials) {
            // The items are replaced in place, so the list instance that the adapter was built
            // with stays the one it shows.
            localDials.clear()
            localDials.addAll(dials)
            AppLogger.log("dialAdapter is null ${dialAdapter == null }  $dials")
            dialAdapter?.setNewData(localDials)
        }
    }

    override fun showCloudDial(dialData: DialFitCloudBean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dial).finishRefresh()
        showLoadingState()
        setLoadingVisible(false)
        fitCloudDials.clear()
        // Replaced in place, like localDials, so the adapter keeps the same list instance.
        fitCloudDials.addAll(dialData.data!!)
        fitCloudDialAdapter?.setNewData(fitCloudDials)
    }

    fun hideLoading() {
        setLoadingVisible(false)
    }

    override fun showDialEmpty() {}

    override fun initPresenter() {
        // The guard means repeated UPDATE_TYPE_DIAL events create the presenter only once. While
        // disconnected nothing happens, and CONNECTION_SUCCESS only reloads an existing presenter,
        // so a later call is needed to create one.
        if (!this::mPresenter.isInitialized && ConnectionStateManager.getInstance().isConnected) {
            mPresenter = ClockDialPresenter()
            mPresenter.attachView(this)
            mPresenter.loadDials()
        }
    }

    /**
     * Exactly one of the loading indicator and the dial list is visible after each call.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_loading).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_dial).visibility = View.GONE
        } else {
            requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_loading).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_dial).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is handled; a cancelled pick, a null uri or a null
        // path does nothing.
        if (requestCode == filePickRequestCode && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            if (null != uri) {
                val pathFromUri = FileUtils.getPathFromUri(AppApplciation.getAppContext(), uri)
                AppLogger.log("filepath  $pathFromUri")
                if (null != pathFromUri) {
                    // Only the suffix is checked: a path ending in face.zip opens the confirm
                    // dialog, while one ending in face.png shows a tip.
                    if (pathFromUri.endsWith(".zip") || pathFromUri.endsWith(".bin")) {
                        val dialog = CommonDialog(activity!!).setTitle(getString(R.string.settings_firmware)).setMessage(getString(R.string.firmware_find_new_version))
                        dialog.setOnClickBottomListener(DialogConfirmListener(dialog, pathFromUri))
                        dialog.show()
                    } else {
                        showTip(getString(R.string.select_file_file), false, R.mipmap.settings_firmware, true)
                    }
                }
            }
        }
    }

    fun downloadDialFile(downloadUrl: String?) {
        AppLogger.log("downloadFile  $downloadUrl")
        // A null URL does nothing, and no timer is started.
        downloadUrl?.let {
            // Only one dial download runs at a time, because earlier tasks are stopped and removed
            // first.
            Aria.download(this).stopAllTask()
            Aria.download(this).removeAllTask(true)
            val path = AppPaths.filesDir.toString()
            downloadTaskId = Aria.download(this)
                    .load(downloadUrl)
                    .setFilePath("$path/${DateUtils.getCurrentTimeMillis()}${downloadUrl.substring(downloadUrl.length - 4)}")
                    .create()
            // Disposed by the download listener once the download reports progress
            downloadTimer = Observable.timer(10, TimeUnit.SECONDS).subscribe(DialTickConsumer.INSTANCE, DialErrorConsumer.INSTANCE, DialTimeoutAction.INSTANCE)
        }
    }

    /**
     * Runs on the main thread, so the view calls below happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.messageType) {
            "DIAL_KCT_LIST" -> {
                showLoadingState()
                setLoadingVisible(false)
                // The unchecked cast throws if the message is not a list. kctDials is swapped for
                // a new list, which the adapter receives through setNewData.
                kctDials = (event.message as List<CustomClockDialItem>).toMutableList()
                kctDialAdapter?.setNewData(kctDials)
                AppLogger.log("kct 表盘接收 ${kctDialAdapter?.data?.size}")
            }
            "DIAL_CRP_LIST" -> {

            }
            "DIAL_GET_LIST_ERROR" -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_dial).finishRefresh()
            }
            "UPDATE_TYPE_DIAL" -> {
                initPresenter()
            }
            "DIAL_SEND_START" -> {
                AppLogger.log("表盘推送开始")
            }
            "DIAL_SEND_END" -> {
                // This is the only place in this class where sending is marked finished, which
                // unlocks grid scrolling again.
                dialSending = false
                AppLogger.log("表盘推送结束 ${event.message}")
                // The message must be a Boolean, or the cast throws.
                if (event.message as Boolean) {
                    showToast(getString(R.string.watchface_update_success))
                } else {
                    showToast(getString(R.string.watchpusherror))
                }
                downloadButton?.invalidate()
                downloadButton?.reset()
                downloadButton?.visibility = View.GONE
                progressView?.visibility = View.GONE
                // The dial info is requested again after every push, whether it succeeded or
                // failed.
                ConnectionStateManager.getInstance().requestDialInfo()
            }
            "DIAL_SEND_PROGRESS" -> {
                var progress = (event.message as Int)
                AppLogger.log("表盘推送进度  1 $progress")
                // Values of 100 or more are shifted down by 100, so 135 becomes 35 and 100 becomes
                // 0; values below 100 pass through unchanged.
                if (progress >= 100) {
                    progress -= 100
                }
                AppLogger.log("表盘推送进度 $progress")

                AppLogger.log("表盘推送进度 updateBtn $progress")
                // The return only happens when downloadButton is null, and this is the last
                // statement of the branch anyway.
                downloadButton?.setProgress(progress) ?: return
            }
            "CONNECTION_SUCCESS" -> {
                AppLogger.log("连接成功  ${DeviceDataManager.getInstance().deviceInfo} ")
                if (this::mPresenter.isInitialized) {
                    mPresenter.loadDials()
                }
            }
            "CONNECTION_FAILED", "CONNECTION_FAILED_RECONNECT" -> {
                // Only localDials is cleared; the KCT and cloud lists keep their items after a
                // disconnect.
                localDials.clear()
                dialAdapter?.notifyDataSetChanged() ?: return
            }
        }
    }

    /**
     * Does nothing while disconnected. Otherwise it shows the indicator, and it shows the custom
     * button for FUNDO, FITCLOUD, CRP, or OPLAYER when device_support_bg_switch is stored as true;
     * it never hides the button.
     */
    fun showLoadingState() {
        if (ConnectionStateManager.getInstance().isConnected) {
            requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_loading).visibility = View.VISIBLE
            val deviceInfo = DeviceDataManager.getInstance().deviceInfo
            val isCustomDial = PreferenceStore.instance?.getBoolean("device_support_bg_switch", false)!!
            if (deviceInfo.deviceType == "DEVICE_FUNDO" ||
                    (deviceInfo.deviceType == "DEVICE_OPLAYER" && isCustomDial) ||
                    deviceInfo.deviceType == "DEVICE_FITCLOUD" ||
                    deviceInfo.deviceType == "DEVICE_CRP") {
                requireView().findViewById<Button>(R.id.btn_custom).visibility = View.VISIBLE
            }
        }

    }

    override fun onFirstVisible() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerEventBus in initView, which registers again when the view is rebuilt.
        unregisterEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        // The remaining tasks are resumed and Aria stops calling this fragment; the presenter is
        // cleared only if it was created.
        Aria.download(this).resumeAllTask()
        Aria.download(this).unRegister()
        if (this::mPresenter.isInitialized) {
            mPresenter.clear()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        AppLogger.log("Aria unRegister")
    }

}
