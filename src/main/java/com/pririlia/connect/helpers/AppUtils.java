/*
 * Stateless static helpers with no shared fields. Each result depends only on the arguments and
 * the system service, resources or locale that the method queries.
 */
package com.pririlia.connect.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;

import java.text.NumberFormat;
import java.util.List;

/**
 * Useful methods shared by the screens
 */
public class AppUtils {

	/**
	 * True when the active network is connected. This is the only network check of the app.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, as when offline, so
		// the null check has to come first.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Turns an HTML string into styled text; links are kept.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
		// FROM_HTML_MODE_LEGACY on API 24 and up keeps the behaviour of the one-argument overload,
		// which is deprecated there and is used only below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(html);
		}
	}

	/**
	 * Digits grouped as the current default locale does.
	 */
	public static String formatNumber(int number) {
		// A new default-locale formatter on each call; for example, 1234 gives "1,234" in an
		// English locale.
		return NumberFormat.getInstance().format(number);
	}

	public static int getColor(Context context, int colorResId) {
		// ContextCompat picks the themed or the older lookup to suit the running API level.
		return ContextCompat.getColor(context, colorResId);
	}

	/**
	 * Uses the system display metrics, so no context is needed.
	 */
	public static int dpToPixels(int dp) {
		// Rounds instead of truncating: 3 dp at density 1.5 is 4.5, which gives 5 pixels.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int[] toIntArray(List<Integer> list) {
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) {
			// Each element is unboxed, so a null entry in the list throws NullPointerException.
			result[i] = list.get(i);
		}
		return result;
	}

	/**
	 * The values from a to b, both included, in order from a: range(1, 3) is {1, 2, 3} and
	 * range(3, 1) is {3, 2, 1}.
	 */
	public static int[] range(int a, int b) {
		int step = a <= b ? 1 : -1;
		// The length is the distance plus one, so both ends are included: range(2, 5) has 5 - 2 +
		// 1 = 4 values, and range(4, 4) has one.
		int[] result = new int[Math.abs(b - a) + 1];
		for (int i = 0; i < result.length; i++) {
			result[i] = a + i * step;
		}
		return result;
	}

	/**
	 * The values of first followed by those of second.
	 */
	public static int[] concat(int[] first, int[] second) {
		int[] result = new int[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		// second is copied in starting at index first.length, directly after the values of first.
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * Decodes nothing: the argument is handed back unchanged. This build has no decoder, so a
	 * value that needs decoding stays as written.
	 */
	public static String unscramble(String value) {
		return value;
	}
}
