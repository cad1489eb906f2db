/*
 * Forwards lifecycle events to AppOpenManager: only ON_START invokes its onStart, and only on the
 * pass where onAny is false. When a MethodCallsLogger is given, it must approve the call first,
 * which keeps onStart from running twice for one event.
 */
package com.video.vlogcolor.templates;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START && (!hasLogger || logger.approveCall("onStart", 1))) {
                this.mReceiver.onStart();
            }
        }
    }
}
