/*
 * Connects an Observable from the host to the plugin's event handlers. The observable comes either
 * from a launcher object's getEventObservable method, found by reflection, or is passed in
 * directly. The chosen observable has all its observers removed and gets a single dispatcher. The
 * dispatcher parses each String notification as a JSON BaseEvent and asks ObservableEventFactory
 * for a handler by event name. It hands that handler the event data re-serialized to JSON and runs
 * it. The dispatching field records which observable was attached, so the two-argument setter can
 * decide whether to fall back.
 */
package com.lordalia.stvgamesdk.plugin.core;

import com.lordalia.stvgamesdk.plugin.bean.BaseEvent;
import com.lordalia.stvgamesdk.plugin.business.ObservableEvent;
import com.lordalia.stvgamesdk.plugin.business.ObservableEventFactory;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

public class ObservableUtils {

    private ObservableUtils() {

    }

    private static ObservableUtils instance;

    /** The observable the dispatcher was last attached to. */
    private Observable dispatching;

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static ObservableUtils getInstance() {
        if (instance == null) {
            instance = new ObservableUtils();
        }
        return instance;
    }

    /**
     * The launcher object takes precedence; the plain observable is used when launcherInterface
     * is null or gives no observable (MainActivity's getEventObservable() returns null).
     */
    public void setEventObservable(Object launcherInterface, Observable observable) {
        // Cleared first so only an attachment made during this call counts. If the launcher's
        // method is missing, throws or returns null, dispatching stays null and the plain
        // observable is used instead.
        dispatching = null;
        if (launcherInterface != null) {
            setEventObservable(launcherInterface);
        }
        if (dispatching == null && observable != null) {
            setObservable(observable);
        }
    }

    public void setEventObservable(Object launcherInterface) {
        try {
            // getMethod finds only public methods, inherited ones included. A return value that is
            // not an Observable fails the cast and is caught by the Exception branch without
            // attaching anything.
            Method method = launcherInterface.getClass().getMethod("getEventObservable");
            method.setAccessible(true);
            LOG.self().hzw("getEventObservable-->" + method);
            setObservable((Observable) method.invoke(launcherInterface));
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Errors that are not Exceptions are logged with their message instead of printed.
            LOG.i("Observable error:", e.getMessage());
        }
    }

    /**
     * 替换观察者，按事件名分发收到的事件
     */
    private void setObservable(Observable observable) {
        // A null observable attaches nothing and leaves dispatching unchanged.
        if (observable == null) {
            return;
        }
        dispatching = observable;
        LOG.self().hzw("observable-->" + observable);
        // Removing all observers first means repeated calls replace the dispatcher instead of
        // stacking more. Any other observer already registered here stops receiving updates.
        observable.deleteObservers();
        observable.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Several inputs are ignored: non-String arguments, a null parse result and events
                // without a name. A name the factory does not know yields null and is skipped too.
                if (arg instanceof String) {
                    String info = (String) arg;
                    LOG.self().hzw("setEventObservableInfo-->" + info);
                    BaseEvent baseEvent = GsonUtil.parseJsonToBean(info, BaseEvent.class);
                    if (baseEvent != null && baseEvent.getEventName() != null) {
                        ObservableEvent observableEvent = ObservableEventFactory.
                                getObservableEvent(baseEvent.getEventName());
                        if (observableEvent != null) {
                            if (baseEvent.getData() != null) {
                                ///转成json
                                String eventData = GsonUtil.bean2Json(baseEvent.getData());
                                LOG.i("事件的数据:", "dataValue->" + eventData);
                                observableEvent.setData(eventData);
                            } else {
                                // With no data, setData is skipped and the handler is run as it
                                // is.
                                LOG.i(baseEvent.getEventName() + "事件的data：", baseEvent.getData() + "");
                            }
                            observableEvent.run();
                            LOG.i("执行事件", baseEvent.getEventName());
                        }
                    }
                }
            }
        });
    }


}
