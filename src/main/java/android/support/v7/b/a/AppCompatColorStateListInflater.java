/*
 * Hands XML color state list inflation straight to the platform's ColorStateList.createFromXml,
 * passing resources, parser and theme through unchanged.
 */
package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.Theme;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Inflates a ColorStateList from XML; the framework's ColorStateList does the work.
 */
final class AppCompatColorStateListInflater {

    static ColorStateList createFromXml(Resources r, XmlPullParser parser, Theme theme)
            throws XmlPullParserException, IOException {
        // Any XmlPullParserException or IOException from the platform call propagates as is;
        // nothing is caught or cached here.
        return ColorStateList.createFromXml(r, parser, theme);
    }
}
