/*
 * Receiver base that passes on only intents that carry an action, a non-empty "action.module"
 * string extra and an "action.data" bundle extra, handing the three to onBroadcastReceived. Any
 * other broadcast is dropped without notice.
 */
package com.elbevik.app.child.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.app.library.support.util.StringUtil;

/**
 * 广播基类
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    String module = intent.getStringExtra("action.module");
    Bundle bundle = intent.getBundleExtra("action.data");
    if (StringUtil.isEmpty(action))
      return;
    if (StringUtil.isEmpty(module))
      return;
    if (bundle == null)
      return;
    onBroadcastReceived(action, module, bundle);
  }

  public abstract void onBroadcastReceived(String action, String module, Bundle bundle);
}
