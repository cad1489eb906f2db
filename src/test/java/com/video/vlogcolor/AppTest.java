package com.video.vlogcolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.vlogcolor.lib.AppConst;

import org.junit.After;
import org.junit.Before;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import templateserver.TemplateServer;

/** Runs each test against its own template server stand-in, and waits for background work. */
public abstract class AppTest {
	protected TemplateServer server;

	@Before
	public void startServer() throws Exception {
		server = new TemplateServer(0, new File(System.getProperty("vlogcolor.serverData")));
		AppConst.URL_SEVER_AD = server.url();
		AppConst.CURRENT_STYLE = "";
		AppConst.LIST_AD_DATA.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A server that sends the first 100 kB of any file, then waits for release to send the rest. */
	public static HttpServer slowServer(CountDownLatch release) throws IOException {
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 1000000);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[100000]);
			out.flush();
			try {
				release.await();
				out.write(new byte[900000]);
				out.close();
			} catch (Exception e) {
			}
		});
		// the download tasks connect twice (connect(), then openStream())
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.start();
		return slow;
	}

	/** Runs the main looper until the condition holds, failing after 20 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A finger's tap at a view's centre: scrolled into sight, then down and up dispatched to its window. */
	public static void touch(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) return texts;
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
