/*
 * Pull-parses the stream and builds one GridCellInfo for each start tag named language, found at
 * any depth, in document order. The stream is always closed, and parser errors are rewrapped so
 * callers need to handle only IOException.
 */
package com.pririlia.connect.parsers;

import android.util.Xml;

import com.pririlia.connect.beans.GridCellInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the supported languages file: one GridCellInfo per language element, from its level,
 * title, subtitle and hint attributes.
 */
public class XmlParser {

    public static List<GridCellInfo> parse(InputStream in) throws IOException {
        List<GridCellInfo> languages = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the XML declaration or fall back to
            // its default.
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "language".equals(parser.getName())) {
                    GridCellInfo language = new GridCellInfo();
                    // level is required: a missing attribute gives null, and parseInt then throws
                    // NumberFormatException, which is not caught here, though the finally block
                    // still closes the stream.
                    language.setLevel(Integer.parseInt(parser.getAttributeValue(null, "level")));
                    // A missing title, subtitle or hint attribute is stored as null.
                    language.setTitle(parser.getAttributeValue(null, "title"));
                    language.setSubtitle(parser.getAttributeValue(null, "subtitle"));
                    language.setHint(parser.getAttributeValue(null, "hint"));
                    languages.add(language);
                }
            }
        } catch (XmlPullParserException e) {
            // The parser exception is kept as the cause inside the IOException.
            throw new IOException(e);
        } finally {
            in.close();
        }
        return languages;
    }
}
