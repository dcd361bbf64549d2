package com.pritetia.minicompass;

import androidx.lifecycle.f;
import androidx.lifecycle.i;
import androidx.lifecycle.n;

public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.d {

  final AppOpenManager appOpenManager;

  AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void a(i owner, f.a event,
      boolean onAny, n logger) {
    boolean hasLogger = logger != null;
    // Events dispatched as onAny are ignored; only ON_START reaches onStart.
    if (onAny) {
      return;
    }
    if (event == f.a.ON_START) {
      // With a logger, onStart runs only if it has not already been called for this event.
      if (!hasLogger || logger.a("onStart",1)) {
        appOpenManager.onStart();
      }
    }
  }
}
