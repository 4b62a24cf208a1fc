/*
 * Robolectric tests for three pieces of the plugin framework. The first test checks that
 * MyAlertDialog builds its views before it is shown. The second checks that a MutableLiveData
 * observer bound to the dialog receives values only while the dialog is shown, and then only the
 * latest one. The third checks that the RxBus default instance delivers only events of the
 * subscribed class, and only until the subscription is cancelled. Each test builds its own
 * Activity, so the only state shared between tests is the RxBus default instance.
 */
package com.lordalia.stvgamesdk.plugin.framework;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventGiftPackage;
import com.lordalia.stvgamesdk.plugin.event.bean.EventQuestion;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.Lifecycle;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base dialog, the live data bound to it and the event bus that screens stand on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void dialogBuildsItsViewsBeforeShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlertDialog dialog = MyAlertDialog.getInstance(activity);
        // The message is set before show(), so the assertion below passes only if the dialog's
        // layout already exists once getInstance has returned.
        dialog.setAlertMes("确认删除此手机号吗");
        assertFalse(dialog.isShowing());
        assertEquals("确认删除此手机号吗", ((TextView) dialog.findViewById(R.id.tv_alert_mes)).getText().toString());
    }

    @Test
    public void liveDataReachesItsDialogObserverOnlyWhileShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlertDialog dialog = MyAlertDialog.getInstance(activity);
        final List<String> seen = new ArrayList<>();
        MutableLiveData<String> data = new MutableLiveData<>();
        data.observe(dialog, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                seen.add(s);
            }
        });
        // Both posts happen while the dialog is not yet shown; idling the main looper runs the
        // posted dispatches, and the observer still receives nothing.
        data.postValue("first");
        data.postValue("second");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.isEmpty());

        // show() moves the dialog's lifecycle to RESUMED, and only then is the pending value
        // delivered: "first" was overwritten by "second", so the list becomes [second].
        dialog.show();
        assertEquals(Lifecycle.State.RESUMED, dialog.getLifecycle().getCurrentState());
        assertEquals("[second]", seen.toString());

        // After dismiss() the dialog no longer counts as active, so setValue("third") is held;
        // showing the dialog again delivers it, giving [second, third].
        dialog.dismiss();
        data.setValue("third");
        assertEquals("[second]", seen.toString());
        dialog.show();
        assertEquals("[second, third]", seen.toString());
    }

    @Test
    public void rxBusDeliversPostedEventsOfTheSubscribedType() {
        final List<EventQuestion> got = new ArrayList<>();
        Subscription subscription = RxBus.getDefault().toObservable(EventQuestion.class).subscribe(new Action1<EventQuestion>() {
            @Override
            public void call(EventQuestion eventQuestion) {
                got.add(eventQuestion);
            }
        });
        // An EventGiftPackage is posted to the same bus but filtered out by type, so it never
        // reaches the EventQuestion subscriber.
        RxBus.getDefault().post(new EventGiftPackage(EventGiftPackage.GIFT_CENTER_LIST_HAS_VIEW));
        RxBus.getDefault().post(new EventQuestion("q7", 2));
        // Once unsubscribed, the q8 event is not received, which is why exactly one event (q7,
        // position 2) is expected.
        subscription.unsubscribe();
        RxBus.getDefault().post(new EventQuestion("q8", 1));

        assertEquals(1, got.size());
        assertEquals("q7", got.get(0).getqId());
        assertEquals(2, got.get(0).getPosition());
    }
}
