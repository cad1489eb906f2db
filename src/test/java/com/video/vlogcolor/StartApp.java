package com.video.vlogcolor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.templates.ListDesignSlideshowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import templateserver.TemplateServer;

/**
 * The program's start (the README's start command): starts the template server stand-in,
 * launches the home screen under Robolectric, prints the templates that it lists and writes a PNG
 * of the screen to -Dscreen (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TemplateServer server = new TemplateServer(0, new File(System.getProperty("vlogcolor.serverData")));
		AppConst.URL_SEVER_AD = server.url();
		ListDesignSlideshowActivity activity = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
		View root = activity.findViewById(com.video.vlogcolor.R.id.layoutRoot);
		// the title and the style row, then the templates or "No internet"
		AppTest.waitUntil(() -> AppTest.texts(root).size() > 5);
		long thumbnails = System.currentTimeMillis() + 1000;
		AppTest.waitUntil(() -> System.currentTimeMillis() > thumbnails);
		System.out.println("Shown: " + AppTest.texts(root).subList(5, AppTest.texts(root).size()));
		screenshot(activity, new File(System.getProperty("screen", System.getProperty("basedir", ".") + "/target/screen.png")));
		server.stop();
	}

	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
	}
}
