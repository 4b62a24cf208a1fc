/*
 * Singleton display task for coupon tips. When run, it passes the two messages and the available
 * count from the last data set to the registered listener. The manager sets the data and a high
 * priority before enqueuing this task.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class  CouponTask extends BaseTask {
	private OnShowCouponTipsListener showCouponTipsListener;
	
	private static CouponTask task;
	private AvailableCouponBean.AvailableCouponData data;

	public static CouponTask getInstance() {
		if (task == null) {
			task = new CouponTask();
		}
		return task;
	}

	private CouponTask() {
		super();
	}

	@Override
	public void doTask() {
		super.doTask();
		LOG.CC("TaskTag 执行“代金券”任务");
		
		// With no listener nothing is shown. With a listener, data must have been set, because its
		// getters are called directly.
		if (showCouponTipsListener != null) {
			showCouponTipsListener.showCouponTips(data.getMsg(),data.getMsg1(), data.getAvailable());
		}
	}

	@Override
	public void finishTask() {
		super.finishTask();
		LOG.CC("TaskTag 结束“代金券”任务");
	}

	@Override
	public void unLockBlock() {
		super.unLockBlock();
	}

	public void setOnShowCouponTips(OnShowCouponTipsListener l) {
		showCouponTipsListener = l;
	}

	public void setData(AvailableCouponBean.AvailableCouponData data) {
		this.data = data;
	}

	public interface OnShowCouponTipsListener {
		void showCouponTips(String couponTips, String newCouponTips,int couponNum);
	}
}
