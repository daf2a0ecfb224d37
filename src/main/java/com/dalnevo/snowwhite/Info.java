/*
 * A full-screen activity with no title bar: onCreate prepares the window, inflates the info
 * layout, then decodes one JPEG asset into the layout's ImageView.
 */
package com.dalnevo.snowwhite;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows img/<info_img_name>.jpg from assets, named by the extra that Main.info sends.
 */
public class Info extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.info);

		// Without this extra, name is null and the path becomes "img/null.jpg".
		String name = getIntent().getStringExtra("info_img_name");
		try {
			InputStream in = getAssets().open("img/" + name + ".jpg");
			Drawable image = Drawable.createFromStream(in, null);
			in.close();
			((ImageView) findViewById(R.id.info_image)).setImageDrawable(image);
		} catch (IOException e) {
			// A missing asset leaves the ImageView empty; the error is only printed.
			e.printStackTrace();
		}
	}
}
