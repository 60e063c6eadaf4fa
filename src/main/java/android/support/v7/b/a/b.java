/*
 * Resolves color state lists and drawables by resource id, and caches color state lists per
 * Context below API 23. On those platforms a lookup checks the cache first, then inflates the XML
 * itself and caches the result. Only if inflation yields nothing does it hand the id to
 * ContextCompat. Cached entries keep the Configuration they were built under and are dropped once
 * it no longer matches.
 */
package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    /**
     * One TypedValue per thread is reused by e, so a check allocates nothing and no thread sees
     * another's half-filled value.
     */
    private static final ThreadLocal<TypedValue> a;
    /**
     * WeakHashMap holds its keys weakly, so a Context with no other references can be collected
     * together with its cached lists.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> b;
    /**
     * Guards b, because WeakHashMap is not synchronised and a and d may run on different threads.
     */
    private static final Object c;

    static {
        a = new ThreadLocal<>();
        b = new WeakHashMap<>(0);
        c = new Object();
    }

    public static ColorStateList a(Context context, int resId) {
        ColorStateList colorStateList = null;
        // From API 23 the framework call is used directly and the cache is never touched.
        if (Build.VERSION.SDK_INT >= 23) {
            colorStateList = context.getColorStateList(resId);
        } else {
            colorStateList = d(context, resId);
            if (colorStateList == null) {
                colorStateList = c(context, resId);
                if (colorStateList != null) {
                    a(context, resId, colorStateList);
                } else {
                    colorStateList = ContextCompat.getColorStateList(context, resId);
                }
            }
        }
        return colorStateList;
    }

    private static TypedValue a() {
        TypedValue value = a.get();
        if (value == null) {
            value = new TypedValue();
            a.set(value);
        }
        return value;
    }

    private static void a(Context context, int resId, ColorStateList csl) {
        Object lock = c;
        synchronized (lock) {
            SparseArray<ColorStateListCacheEntry> entries = b.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                b.put(context, entries);
            }
            // d has already removed any stale entry for this id, and SparseArray.append replaces
            // an existing key, so each id has at most one entry.
            entries.append(resId, new ColorStateListCacheEntry(csl, context.getResources().getConfiguration()));
        }
    }

    public static Drawable b(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    private static ColorStateList c(Context context, int resId) {
        ColorStateList colorStateList = null;
        // Plain color values have no XML to parse, so they skip inflation and return null.
        if (!e(context, resId)) {
            Resources resources = context.getResources();
            XmlResourceParser xml = resources.getXml(resId);
            try {
                colorStateList = AppCompatColorStateListInflater.createFromXml(resources, xml, context.getTheme());
            } catch (Exception ex) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", ex);
            } finally {
                // Closing in finally releases the parser whether inflation succeeds or throws.
                xml.close();
            }
        }
        return colorStateList;
    }

    private static ColorStateList d(Context context, int resId) {
        ColorStateList colorStateList = null;
        Object lock = c;
        synchronized (lock) {
            SparseArray<ColorStateListCacheEntry> entries = b.get(context);
            if (!(entries == null || entries.size() <= 0)) {
                ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // Only use the cached entry if the configuration has not changed
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        colorStateList = entry.value;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }
        return colorStateList;
    }

    // True if the resource is a plain color value (types 28 to 31) rather than an XML file
    private static boolean e(Context context, int resId) {
        Resources resources = context.getResources();
        TypedValue typedValue = a();
        // Passing true resolves references, so an alias to another resource is followed to its
        // final value before the type is checked.
        resources.getValue(resId, typedValue, true);
        return typedValue.type >= 28 && typedValue.type <= 31;
    }
}
