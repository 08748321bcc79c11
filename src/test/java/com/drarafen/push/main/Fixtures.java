/*
 * Static helpers the Robolectric tests share, all working on the one test Application: serve puts
 * a small HTTP server on a free local port and stores its address as the app's "url" preference,
 * install and installScanApps register fake user packages through the shadow PackageManager,
 * settle pumps the main looper while background tasks finish, and currentTab rebuilds the activity
 * a MainActivity tab points at. serve must run before a scan starts so the address is stored
 * first.
 */
package com.drarafen.push.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** Installed packages, a list server on 127.0.0.1 and waiting for the app's background tasks. */
class Fixtures {
	/**
	 * Three items whose middle names match, in order, Ad App's activity, Push App's service and
	 * Wall App's permission label from installScanApps, each ending in the mark letter
	 * ScanTest.marks checks.
	 */
	static final String LIST = "<?xml version=\"1.0\" encoding=\"utf-8\"?><push>"
			+ "<item>a_com.ads.AdActivity_G</item><item>s_com.push.PushService_T</item>"
			+ "<item>p_OfferWall_J</item></push>";

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return context().getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE);
	}

	/** Serves body as the list and points the app's "url" setting at it. */
	static HttpServer serve(String body) throws Exception {
		// Port 0 lets the system pick a free port, read back below to build the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/leapp/push.xml", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			// HttpServer treats a length of 0 as chunked, so an empty body is sent with -1,
			// meaning no body at all.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		// commit writes synchronously, so the url is stored before the test's next step reads it.
		prefs().edit().putString("url", "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/leapp/push.xml").commit();
		return server;
	}

	/** A user app with one requested permission and at most one activity and one service. */
	static void install(String pkg, String label, String permission, String activity, String service) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.requestedPermissions = new String[] { permission };
		if (activity != null) {
			ActivityInfo a = new ActivityInfo();
			a.name = activity;
			a.packageName = pkg;
			// Each component points to the package's own ApplicationInfo, so its package name and
			// label agree with it.
			a.applicationInfo = info.applicationInfo;
			info.activities = new ActivityInfo[] { a };
		}
		if (service != null) {
			ServiceInfo s = new ServiceInfo();
			s.name = service;
			s.packageName = pkg;
			s.applicationInfo = info.applicationInfo;
			info.services = new ServiceInfo[] { s };
		}
		PackageManager pm = context().getPackageManager();
		shadowOf(pm).installPackage(info);
		// A default icon is set so every row has one; BlacklistTest clears it to match a removed
		// app.
		shadowOf(pm).setApplicationIcon(pkg, pm.getDefaultActivityIcon());
	}

	/** The four apps of a scan: listed ad activity, push service, wall permission label, none. */
	static void installScanApps() {
		PermissionInfo wall = new PermissionInfo();
		wall.name = "com.wall.permission.OFFERS";
		wall.packageName = "com.example.wall";
		wall.nonLocalizedLabel = "OfferWall";
		// Registering the permission lets its label "OfferWall" be looked up from the name Wall
		// App requests.
		shadowOf(context().getPackageManager()).addPermissionInfo(wall);
		install("com.example.ad", "Ad App", "android.permission.INTERNET", "com.ads.AdActivity", null);
		install("com.example.push", "Push App", "android.permission.INTERNET", null, "com.push.PushService");
		install("com.example.wall", "Wall App", wall.name, null, null);
		// Plain App's activity and service match nothing in LIST, so it must get no mark.
		install("com.example.plain", "Plain App", "android.permission.INTERNET", "com.example.plain.Main", "com.example.plain.Sync");
	}

	/** Runs the main looper until done holds; AsyncTasks run on real background threads. */
	static void settle(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds, before the assertion below fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Runs main-thread work queued since the last round, such as results posted by
			// background threads.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The activity of MainActivity's current tab, built as the tab would start it. */
	static Activity currentTab(MainActivity main) throws Exception {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs through resume, so TwoActivity's onResume has set its adapter before a test
		// reads rows.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
