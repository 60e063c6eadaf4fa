/*
 * Immutable pair of a ColorStateList and the Configuration in effect when it was inflated, both
 * set once in the constructor and never changed.
 */
package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * A cached ColorStateList with the configuration it was inflated under, which b compares before
 * using the value.
 */
final class ColorStateListCacheEntry {
    final ColorStateList value;
    final Configuration configuration;

    ColorStateListCacheEntry(ColorStateList value, Configuration configuration) {
        this.value = value;
        this.configuration = configuration;
    }
}
