/*
 * Runs one-second timers that, after a countdown, enqueue high-priority display tasks. Coupon tips
 * wait 120 ticks, timer tips 60, and both marquees the first tick. Each task receives the data
 * most recently given to the matching setter when its timer fires, so that setter should be called
 * before the countdown ends. Timers are delivered on the Android main thread, so counters and
 * enqueues happen there. stopPolling cancels every running timer; the delayed user-center post and
 * the game-pad task are not timers and are not affected by it.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.CouponTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskGamePad;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskPriority;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskUserCenter;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TimerTask;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FloatMenuTaskManager {
	/**
	 * Seconds elapsed so far in the coupon and timer countdowns, one increment per tick.
	 */
	private int POLLING_COUPON_TIME = 0, POLLING_TIME_CODE = 0;
	private Subscription mCouponPolling, mTimePolling, mMarqueePolling, mMarqueeLoginPolling;
	/**
	 * Countdown lengths in one-second ticks: 120 for coupon tips and 60 for timer tips.
	 */
	private final int startCouponTime = 120, startTime = 60;
	private static FloatMenuTaskManager instance;
	private AvailableCouponBean.AvailableCouponData couponData;
	private AvailableTime timeData;
	private  MarqueeBean.MarqueeBeanData marqueeSplash;
	private  MarqueeBean.MarqueeBeanData marqueeLogin;

	private FloatMenuTaskManager() {
	}

	public static FloatMenuTaskManager getInstance() {
		// Created lazily on first call, with no synchronization.
		if (instance == null) {
			instance = new FloatMenuTaskManager();
		}
		return instance;
	}

	/**
	 * 代金券轮询，结束后展示提示信息
	 */
	public void startPollingCoupon() {
		// Restarting cancels any earlier coupon countdown and resets the counter, so only one runs
		// and it always counts from zero.
		if (mCouponPolling != null && !mCouponPolling.isUnsubscribed()) {
			mCouponPolling.unsubscribe();
		}
		POLLING_COUPON_TIME = 0;
		// The first emission comes after 1 s and then every second. observeOn moves onNext to the
		// main thread.
		mCouponPolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Long aLong) {
				POLLING_COUPON_TIME++;
				// Fires once the counter reaches 120, about two minutes after start. The
				// unsubscribe below stops further ticks so the task is enqueued once.
				if (POLLING_COUPON_TIME == startCouponTime) {
					LOG.CC("TaskTag 代金券轮询结束，展示提示信息");
					mCouponPolling.unsubscribe();
					CouponTask task = CouponTask.getInstance();
					// couponData is read at this moment, so the latest setAvailableCouponData
					// value is the one shown.
					task.setData(couponData);
					task.setPriority(TaskPriority.HIGH);
					task.enqueue();
				}
			}
		});
	}

	public void setAvailableCouponData(AvailableCouponBean.AvailableCouponData data) {
		couponData = data;
	}

	public void setAvailableTimeData(AvailableTime data) {
		timeData = data;
	}
	public void setMarqueeData(MarqueeBean.MarqueeBeanData data) {
		marqueeSplash = data;
	}
	public void setMarqueeLoginData(MarqueeBean.MarqueeBeanData data) {
		marqueeLogin = data;
	}
	
	/**
	 * 时间机制轮询，结束后展示提示信息
	 */
	public void startPollingTimer() {
		// Unlike startPollingCoupon, this does not cancel an earlier subscription or reset the
		// counter first. The counter is reset only when it reaches startTime or in stopPolling.
		mTimePolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Long aLong) {
				POLLING_TIME_CODE++;
				// Reaching 60 ticks (about one minute) resets the counter, stops the timer and
				// enqueues the timer task with the current timeData.
				if (POLLING_TIME_CODE == startTime) {
					LOG.CC("TaskTag 时间机制轮询结束，展示提示信息");
					POLLING_TIME_CODE = 0;
					mTimePolling.unsubscribe();
					TimerTask timerTask = TimerTask.getInstance();
					timerTask.setData(timeData);
					timerTask.setPriority(TaskPriority.HIGH);
					timerTask.enqueue();
				}
			}
		});
	}
	/**
	 * 闪屏后跑马灯
	 */
	public void startPollingMarquee() {
		mMarqueePolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}
			
			@Override
			public void onNext(Long aLong) {
				LOG.CC("MarqueeTag 闪屏后跑马灯排队展示");
					// Acts on the very first tick, so this is a one-second delay before the splash
					// marquee task is queued.
					mMarqueePolling.unsubscribe();
					MarqueeSplashTask task = MarqueeSplashTask.getInstance();
					task.setData(marqueeSplash);
					task.setPriority(TaskPriority.HIGH);
					task.enqueue();
			}
		});
	}

	/**
	 * 登录后跑马灯
	 */
	public void startPollingMarqueeLogin() {
		mMarqueeLoginPolling = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Long aLong) {
				LOG.CC("MarqueeTag 登录后跑马灯排队展示");
				// Same one-tick delay as the splash marquee, then the login marquee is queued with
				// the current marqueeLogin data.
				mMarqueeLoginPolling.unsubscribe();
				MarqueeLoginTask task = MarqueeLoginTask.getInstance();
				task.setData(marqueeLogin);
				task.setPriority(TaskPriority.HIGH);
				task.enqueue();
			}
		});
	}



	public void onUserCenterShow() {
		// Queued on the main thread after 2000 ms; stopPolling does not cancel this post.
		ArchTaskExecutor.getInstance().postToMainThreadDelay(new Runnable() {
			@Override
			public void run() {
				TaskUserCenter userCenter = TaskUserCenter.getInstance();
				userCenter.setPriority(TaskPriority.HIGH);
				userCenter.enqueue();
			}
		}, 2000);
	}

	public void stopPolling() {
		if (mCouponPolling != null && !mCouponPolling.isUnsubscribed()) {
			mCouponPolling.unsubscribe();
			// Only the coupon and timer countdowns have counters to reset; the marquee timers just
			// stop.
			POLLING_COUPON_TIME = 0;
		}
		if (mTimePolling != null && !mTimePolling.isUnsubscribed()) {
			mTimePolling.unsubscribe();
			POLLING_TIME_CODE = 0;
		}
		if (mMarqueePolling != null && !mMarqueePolling.isUnsubscribed()) {
			mMarqueePolling.unsubscribe();
		}
		if (mMarqueeLoginPolling != null && !mMarqueeLoginPolling.isUnsubscribed()) {
			mMarqueeLoginPolling.unsubscribe();
		}
	}

	/**
	 * 游戏手柄插入后排队展示任务
	 */
	public void onGamePadConnected() {
		// Enqueued immediately with no countdown.
		TaskGamePad task = TaskGamePad.getInstance();
		task.setPriority(TaskPriority.HIGH);
		task.enqueue();
	}

}
