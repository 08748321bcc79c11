/*
 * Renders the launch screen to a file: an optional list.url property is stored as the app's "url"
 * preference before MainActivity is built, so it is in place when the activity starts; the
 * activity is built from the package's launch intent and its decor view drawn into a bitmap.
 */
package com.drarafen.push.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the launcher intent does and draws MainActivity's window
 * to target/start.png. The plain test run leaves it out; README.md gives its command.
 * -Dlist.url=... sets the list server's address in the app's preferences first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String url = System.getProperty("list.url");
		if (url != null) {
			context.getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE)
					.edit().putString("url", url).commit();
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		View view = activity.getWindow().getDecorView();
		// setup has laid out the decor view; a zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Relative to the working directory; the absolute path is printed at the end.
		File png = new File("target/start.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("MainActivity drawn to " + png);
	}
}
