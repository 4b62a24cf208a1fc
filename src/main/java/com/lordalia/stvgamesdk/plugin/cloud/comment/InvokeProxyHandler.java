/*
 * Installs its own player listener on the video view held by the host activity and hands each
 * player callback back to the activity's public method of the same name through reflection. invoke
 * looks up the view field and the eleven methods on Launcher.activity's class; any failed lookup
 * aborts before the listener is set. Messages reach the registered OnHmCloudMessageCallback first,
 * and only then the activity. sendFileValue2Cloud sends outgoing data through PlayerViewManager or
 * CloudAppManager, depending on the SDK type that MainPresenter reports.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.util.Log;

import com.eldero.cas.manager.CloudAppManager;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvokeProxyHandler {
    private static volatile InvokeProxyHandler mInstance;

    /**
     * Set by invoke from the activity's hmcpVideoView field.
     */
    private HmcpVideoView videoView;

    /**
     * Gates onMessage: while it is null, messages reach neither this callback nor the activity.
     */
    private OnHmCloudMessageCallback callback;
    private InvokeProxyHandler() {

    }

    public static InvokeProxyHandler getInstance(){
        if(mInstance == null) {
            synchronized (InvokeProxyHandler.class) {
                if(mInstance == null) {
                    mInstance = new InvokeProxyHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run after the activity has set its hmcpVideoView, since the field is read once here.
     */
    public void invoke() {
        try{
            Class<?> clazz = Launcher.activity.getClass();
            // getDeclaredField sees only fields declared on the host activity's class itself, private ones
            // included, so setAccessible is needed.
            Field declaredField = clazz.getDeclaredField("hmcpVideoView");
            declaredField.setAccessible(true);
            // getMethod finds only public methods, inherited ones included, with these exact
            // parameter types; a missing one throws NoSuchMethodException, which is caught at the
            // end.
            final Method onMessage = clazz.getMethod("onMessage", Message.class);
            final Method onSuccess = clazz.getMethod("onSuccess");
            final Method onExitQueue = clazz.getMethod("onExitQueue");
            final Method onError = clazz.getMethod("onError", ErrorType.class, String.class);
            final Method onSceneChanged = clazz.getMethod("onSceneChanged", String.class);
            final Method onNetworkChanged = clazz.getMethod("onNetworkChanged", NetWorkState.class);
            final Method onPlayStatus = clazz.getMethod("onPlayStatus", int.class, long.class, String.class);
            final Method HmcpPlayerStatusCallback = clazz.getMethod("HmcpPlayerStatusCallback", String.class);
            final Method onPlayerError = clazz.getMethod("onPlayerError", String.class, String.class);
            final Method onInputMessage = clazz.getMethod("onInputMessage", String.class);
            final Method onInputDevice = clazz.getMethod("onInputDevice", int.class, int.class);
            // A null field fails at the next line, and that is caught below.
            videoView = (HmcpVideoView) declaredField.get(Launcher.activity);

            videoView.setHmcpPlayerListener(new HmcpPlayerListener() {

                @Override
                public void onError(ErrorType errorType, String errorMessage) {
                    try {
                        // InvocationTargetException wraps whatever the activity's method threw; it
                        // is printed and swallowed, so the player is not affected.
                        onError.invoke(Launcher.activity, errorType, errorMessage);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        onSuccess.invoke(Launcher.activity);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onExitQueue() {
                    try {
                        onExitQueue.invoke(Launcher.activity);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(final Message message) {
                    if(callback != null) {
                        // The payload goes to the callback before the full Message is passed on to
                        // the activity.
                        callback.onHmCloudMessage(message.payload);
                        try {
                            onMessage.invoke(Launcher.activity, message);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // This callback is not passed on to the activity.
                @Override
                public void onPermissionNotGranted(String permission) {

                }

                @Override
                public void onSceneChanged(String scene) {
                    try {
                        onSceneChanged.invoke(Launcher.activity,scene);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkChanged(NetWorkState netWorkState) {
                    try {
                        onNetworkChanged.invoke(Launcher.activity,netWorkState);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPlayStatus(int playCode, long currentLen, String message) {
                    try {
                        // The primitive arguments are boxed for Method.invoke and unboxed to match
                        // the looked-up int, long signature.
                        onPlayStatus.invoke(Launcher.activity,playCode,currentLen,message);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void HmcpPlayerStatusCallback(String s) {
                    try {
                        HmcpPlayerStatusCallback.invoke(Launcher.activity,s);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPlayerError(String error, String message) {
                    try {
                        onPlayerError.invoke(Launcher.activity,error,message);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInputMessage(String input) {
                    try {
                        onInputMessage.invoke(Launcher.activity,input);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInputDevice(int tyep, int status) {
                    try {
                        // Passed on with the same two ints, matching the (int, int) lookup above.
                        onInputDevice.invoke(Launcher.activity,tyep,status);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public interface OnHmCloudMessageCallback {
        void onHmCloudMessage(String message);
    }

    /**
     * Types 0, 1 and 2 all go through PlayerViewManager; any other type sends the bytes through
     * CloudAppManager, and a failure there is only logged.
     */
    public void sendFileValue2Cloud(String msg) {
        int type = MainPresenter.getInstance().getCloudSdkTypeSeq("");
        Log.d("sjy","发送本地备份文件到云端的结果 = " + type);
        if (type == 0) {
            PlayerViewManager.getInstance().sendCloudMessage(msg);
        } else if (type == 1) {
            PlayerViewManager.getInstance().sendCloudMessage(msg);
        } else if (type == 2) {
            PlayerViewManager.getInstance().sendCloudMessage(msg);
        } else {
            try {
                // getBytes() with no argument uses the platform's default charset.
                boolean b = CloudAppManager.getInstance().sendDataToCloudApp(msg.getBytes());
                Log.d("sjy","发送本地备份文件到云端的结果 = " + b);
            } catch (Throwable throwable) {
                Log.d("sjy","发送本地备份异常");
            }
        }
    }

    /**
     * Can be called before or after invoke, since the listener reads the field on each message.
     */
    public void setOnHmCloudMessage(OnHmCloudMessageCallback callback) {
        this.callback = callback;
    }
}
