/*
 * Resolves the activity that answers the launcher intent and brings it up visibly under
 * Robolectric, with the StubServer already started by AppTest. It then prints the visible text of
 * the window's view tree to standard output and renders the decor view into a PNG file.
 */
package com.zalnevio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program (README): the manifest's launcher activity, in Robolectric as the Android host,
 * against the stand-in server; prints what the screen shows and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match; get(0) throws if no activity answers the launcher intent.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// The explicit class name makes Robolectric build exactly the resolved activity, and
		// visible() attaches its window so the decor view has a size when drawn below.
		Activity a = Robolectric.buildActivity(cls, main.setClassName(app, cls.getName())).setup().visible().get();
		View root = a.getWindow().getDecorView();
		System.out.println("== " + cls.getSimpleName() + " (server " + System.getProperty("waimai.server") + ")");
		print(root);
		// Math.max(…, 1) keeps createBitmap from rejecting a zero dimension: an unlaid-out 0x0
		// root still yields a blank 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and the target directory must
		// already exist or the stream constructor throws.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}

	/**
	 * Depth-first walk: a view that is not VISIBLE is skipped with its whole subtree. EditText is
	 * tested first because it is a TextView subclass, printed as "[hint: text]". Other TextViews
	 * print only when non-empty.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof EditText)
			System.out.println("[" + ((EditText) v).getHint() + ": " + ((EditText) v).getText() + "]");
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
