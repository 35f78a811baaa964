/*
 * Creates Toasts on API levels 24 and 25 whose internal message handler is wrapped, so exceptions
 * thrown while showing or hiding them are swallowed. A static block looks up the private mTN field
 * and its mHandler field by reflection once. setHook checks the same level range before hook puts
 * SafelyHandlerWarpper in place of the handler, so on other levels toasts are returned unchanged.
 */
package com.common.lib.twtjutils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ZtAppCompatToast {

	private static Field tnField;
	private static Field tnHandlerField;

	private Toast mToast;

	/**
	 * Any reflection failure, including fields left null by the static block, is swallowed and the
	 * toast keeps its original handler. The wrapper uses Handler's default constructor, so it
	 * binds to the calling thread's Looper and throws on a thread without one, which also leaves
	 * the toast unhooked.
	 */
	private static void hook(Toast toast) {
		try {
			Object tn = tnField.get(toast);
			Handler preHandler = (Handler) tnHandlerField.get(tn);
			tnHandlerField.set(tn, new SafelyHandlerWarpper(preHandler));
		} catch (Exception e) {
			// ignore
		}
	}

	private static void setHook(Toast toast) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			hook(toast);
		}
	}

	public ZtAppCompatToast(Context context) {
		mToast = new Toast(context);
		setHook(mToast);
	}

	public static Toast makeText(Context context, CharSequence s, int duration) {
		Toast mToast = Toast.makeText(context, s, duration);
		setHook(mToast);
		return mToast;
	}

	public static Toast makeText(Context context, int resId, int duration) {
		Toast mToast = Toast.makeText(context, resId, duration);
		setHook(mToast);
		return mToast;
	}

	public Toast getToast() {
		return mToast;
	}

	/**
	 * warpper origin calllback to catch exception
	 */
	public static class SafelyHandlerWarpper extends Handler {

		private Handler impl;

		public SafelyHandlerWarpper(Handler impl) {
			this.impl = impl;
		}

		@Override
		public void dispatchMessage(Message msg) {
			// super.dispatchMessage either runs a posted callback or calls handleMessage below, so
			// exceptions from both paths are caught here.
			try {
				super.dispatchMessage(msg);
			} catch (Exception e) {
				// ignore
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// 需要委托给原Handler执行
			impl.handleMessage(msg);
		}

	}

	static {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			try {
				tnField = Toast.class.getDeclaredField("mTN");
				tnField.setAccessible(true);
				tnHandlerField = tnField.getType().getDeclaredField("mHandler");
				tnHandlerField.setAccessible(true);
			} catch (Exception ignored) {
			}
		}
	}
}
