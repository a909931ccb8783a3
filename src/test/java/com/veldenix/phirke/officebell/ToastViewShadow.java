/*
 * Replaces Toast.makeText under Robolectric so that every text toast carries a TextView that shows
 * its text.
 */
package com.veldenix.phirke.officebell;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: a device gives an app that targets 28 a text toast with a view, which
 * showToast colours; Robolectric's toasts have none, so this one gives them a TextView.
 */
@Implements(Toast.class)
public class ToastViewShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// Robolectric's own makeText builds the toast, so only the attached view differs.
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}
