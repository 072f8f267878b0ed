/*
 * Runs pie control as a foreground service that places edge views on the screen: two corner views
 * sharing one corner PieView and three side views sharing one side PieView. onCreate loads the
 * repositories, stops the pause and memo services, posts the foreground notification when
 * ServiceState.instance is null and builds the views. onStartCommand turns each group on or off by
 * intent action and forwards any other intent to every view and pie. Every path that adds views
 * first checks overlay permission through canRun, and onDestroy releases all views, clears
 * notifications and unregisters the receiver.
 */
package jun.ace.piecontrol.service

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import jun.ace.piecontrol.util.canDrawOverlays
import jun.ace.piecontrol.R
import jun.ace.piecontrol.util.PieServiceUtils
import jun.ace.piecontrol.notimemo.NotiMemoService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import jun.ace.piecontrol.data.CommonRepository

class PieService : BaseService() {

    private val foregroundChannelId: String = "CHANNEL_FOREGROUND"
    private val reuseAction: String = "Reuse pie control"

    /**
     * Assigned at the start of onCreate; every other method that reads them runs after that.
     */
    private lateinit var serviceRepo: ServiceRepository
    private lateinit var commonRepo: CommonRepository

    private val reuseReceiver = ActionReceiver()

    private val scope = CoroutineScope(Dispatchers.Main)

    private var leftSide: SideView? = null
    private var rightSide: SideView? = null
    private var bottomSide: SideView? = null
    private var sidePie: PieView? = null

    private var leftCorner: CornerView? = null
    private var rightCorner: CornerView? = null
    private var cornerPie: PieView? = null


    /**
     * Returns true when overlays can be drawn; otherwise it calls stopSelf and
     * PieServiceUtils.disable and returns false so callers add no views, and since stopSelf only
     * requests the stop, the caller's code after it still runs.
     */
    private fun canRun(): Boolean {
        return if (canDrawOverlays(this)) {
            true
        } else {
            stopSelf()
            PieServiceUtils.disable(this)
            false
        }
    }

    /**
     * Releases both corner views and nulls all three references; the null cornerPie is what lets
     * addCornerViews build a fresh group and what onStartCommand checks to see whether corners are
     * still shown, and on an empty group each null-safe release does nothing.
     */
    private fun removeCornerViews() {
        leftCorner?.release()
        rightCorner?.release()
        leftCorner = null
        rightCorner = null
        cornerPie = null
    }

    /**
     * Same as removeSideViews for corners: releases the three side views and nulls them together
     * with sidePie.
     */
    private fun removeSideViews() {
        leftSide?.release()
        rightSide?.release()
        bottomSide?.release()
        leftSide = null
        rightSide = null
        bottomSide = null
        sidePie = null
    }

    /**
     * Does nothing when cornerPie already exists, so repeated enable actions never stack duplicate
     * views; both corners share one PieView placed from cornerX and cornerY and differ only in
     * gravity, START for left and END for right.
     */
    private fun addCornerViews(anim: Boolean, repo: CommonRepository) {
        if (!canRun()) return
        if (cornerPie == null) {
            // Type 0 marks the corner pie
            cornerPie = PieView(0, this, repo, serviceRepo.cornerX, serviceRepo.cornerY)
            if (leftCorner == null) {
                leftCorner = CornerView(this, cornerPie!!, serviceRepo.cornerLayout, Gravity.START)
                leftCorner!!.setAnimationEnabled(anim)
            }
            if (rightCorner == null) {
                rightCorner = CornerView(this, cornerPie!!, serviceRepo.cornerLayout, Gravity.END)
                rightCorner!!.setAnimationEnabled(anim)
            }
        }
    }

    /**
     * Same pattern as addCornerViews, with three views sharing sidePie at START, END and BOTTOM,
     * placed from sideX and sideY.
     */
    private fun addSideViews(anim: Boolean, repo: CommonRepository) {
        if (!canRun()) return
        if (sidePie == null) {
            // Type 1 marks the side pie
            sidePie = PieView(1, this, repo, serviceRepo.sideX, serviceRepo.sideY)
            if (leftSide == null) {
                leftSide = SideView(this, sidePie!!, serviceRepo.sideLayout, Gravity.START)
                leftSide!!.setAnimationEnabled(anim)
            }
            if (rightSide == null) {
                rightSide = SideView(this, sidePie!!, serviceRepo.sideLayout, Gravity.END)
                rightSide!!.setAnimationEnabled(anim)
            }
            if (bottomSide == null) {
                bottomSide = SideView(this, sidePie!!, serviceRepo.sideLayout, Gravity.BOTTOM)
                bottomSide!!.setAnimationEnabled(anim)
            }
        }
    }

    /**
     * Both groups are torn down first so the new views pick up the current repository settings and
     * animation flag; the else branches find the groups already removed.
     */
    private fun refreshViews() {
        removeCornerViews()
        removeSideViews()
        if (serviceRepo.cornerEnabled) {
            addCornerViews(PieServiceUtils.isAnimationEnabled(this@PieService), commonRepo)
        } else {
            removeCornerViews()
        }
        if (serviceRepo.sideEnabled) {
            addSideViews(PieServiceUtils.isAnimationEnabled(this@PieService), commonRepo)
        } else {
            removeSideViews()
        }
    }

    override fun onCreate() {
        super.onCreate()
        commonRepo = ServiceRepository.commonRepository(this)
        serviceRepo = ServiceRepository(this, commonRepo)
        stopService(Intent(this, PauseService::class.java))
        stopService(Intent(this, NotiMemoService::class.java))
        PieServiceUtils.createChannel(this, foregroundChannelId, "Foreground pie control")

        // Only when ServiceState.instance is null does the service register the receiver and go
        // foreground; otherwise it only rebuilds the views below.
        if (ServiceState.instance == null) {
            registerReceiver(reuseReceiver, IntentFilter(reuseAction))

            val foregroundNotification: Notification = NotificationCompat.Builder(this, foregroundChannelId).apply {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    setContentTitle(getString(R.string.app_name))
                }
                // Minimum priority applies before API 26; from API 26 the channel's importance
                // governs instead.
                priority = NotificationCompat.PRIORITY_MIN

                setContentIntent(
                    PendingIntent.getBroadcast(
                        this@PieService,
                        0,
                        Intent(reuseAction),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                    )
                )
                setSmallIcon(R.drawable.ic_notification)
                setContentText(getString(R.string.remove_notification))
            }.build()
            startForeground(4508, foregroundNotification)
        }

        // On failure canRun has already requested the stop and nothing is built; the add methods
        // check canRun again on their own.
        if (canRun()) refreshViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancelAll clears every notification of the app, not only this service's one.
        NotificationManagerCompat.from(applicationContext).cancelAll()
        removeCornerViews()
        removeSideViews()
        try {
            unregisterReceiver(reuseReceiver)
        } catch (e: IllegalArgumentException) {
            e.message
        }
        scope.cancel()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.apply {
            toString()

            when (intent.action) {
                "ACTION_RESET" -> {
                    refreshViews()
                    return START_STICKY
                }
                "ACTION_CORNER_ENABLE" -> {
                    // The extra's key is the action name itself, e.g. action ACTION_CORNER_ENABLE
                    // with extra ACTION_CORNER_ENABLE=false turns corners off; a missing extra
                    // also reads as false.
                    serviceRepo.cornerEnabled = intent.getBooleanExtra(intent.action!!, false)
                    if (serviceRepo.cornerEnabled) {
                        addCornerViews(PieServiceUtils.isAnimationEnabled(this@PieService), commonRepo)
                    } else {
                        // When the side group is absent too, the whole service stops and onDestroy
                        // removes the corners; e.g. with sides off, sidePie is null, so turning
                        // corners off calls stopSelf.
                        if (sidePie == null) stopSelf() else removeCornerViews()
                    }
                    return START_STICKY
                }
                "ACTION_SIDE_ENABLE" -> {
                    serviceRepo.sideEnabled = intent.getBooleanExtra(intent.action!!, false)
                    if (serviceRepo.sideEnabled) {
                        addSideViews(PieServiceUtils.isAnimationEnabled(this@PieService), commonRepo)
                    } else {
                        // Mirror of the corner case: with no corner group left, turning sides off
                        // stops the service.
                        if (cornerPie == null) stopSelf() else removeSideViews()
                    }
                    return START_STICKY
                }
            }

            // Any other action falls through to every existing view, then to both pies, first
            // onAction and then onCommand; null views and pies are skipped.
            leftCorner?.onIntent(intent)
            rightCorner?.onIntent(intent)

            leftSide?.onIntent(intent)
            rightSide?.onIntent(intent)
            bottomSide?.onIntent(intent)

            sidePie?.onAction(intent)
            cornerPie?.onAction(intent)

            sidePie?.onCommand(intent)
            cornerPie?.onCommand(intent)
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the null
        // intent it may then deliver is skipped by intent?.apply.
        return START_STICKY
    }


    /**
     * Receives the broadcast sent when the foreground notification is tapped and hands the context
     * to PieServiceUtils.reuse.
     */
    inner class ActionReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            PieServiceUtils.reuse(context)
        }
    }
}
