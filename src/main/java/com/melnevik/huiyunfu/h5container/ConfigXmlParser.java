/*
 * Reads the plugin list from the app's config.xml resource by walking pull-parser events and
 * turning each plugin element into a PluginEntry. parse(Context) finds and opens the resource, and
 * parse(XmlPullParser) drives the event loop. handleStartTag and handleEndTag share the fields
 * below as a small state machine: a plugin start tag opens an entry, its param children fill in
 * the class and onload values, and the end tag saves the entry and resets the fields. Entries
 * accumulate in one list that is never cleared, so each parse call appends to it.
 */
package com.melnevik.huiyunfu.h5container;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.example.baselibrary.baseTools.Logs;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigXmlParser {


    private static String TAG = "ConfigXmlParser";

    private ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();
    /**
     * State for the plugin currently being read; these fields hold values only between a plugin
     * start tag and its end tag.
     */
    boolean insideFeature = false;
    String pluginName = "";
    String pluginClass = "";
    String paramType = "";
    boolean onload = false;

    /**
     * Gets the parsed plugin entries
     */
    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    /**
     * Serialize plugin entries from config.xml "plugin".
     * @param context The context
     */
    public void parse(Context context) {
        if (context == null) {
            return;
        }
        // The first lookup uses the Java package of the context's class, which may differ from the
        // application package that is tried next.
        int id = context.getResources().getIdentifier("config", "xml", context.getClass().getPackage().getName());
        if (id == 0) {
            // If we couldn't find config.xml in our package, revert to <app package>.R.xml.config
            id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
            if (id == 0) {
                Logs.e(TAG,"res/xml/config.xml is missing!");
                return;
            }
        }
        XmlResourceParser xml = context.getResources().getXml(id);

        parse(xml);
        // The resource parser is closed once the loop ends, to release it.
        xml.close();
    }

    /**
     * Serialize plugin entries from config.xml "plugin".
     * @param xml The parser to parse the xml file
     */
    public void parse(XmlPullParser xml) {

        // Starting at -1 means the first pass handles no tag and only advances to the first event.
        int eventType = -1;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                handleStartTag(xml);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(xml);
            }
            try {
                eventType = xml.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void handleStartTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (strNode.equals("plugin")) {
            insideFeature = true;
            this.pluginName = xml.getAttributeValue(null, "name");
        }
        else if (insideFeature && strNode.equals("param")) {
            paramType = xml.getAttributeValue(null, "name");
            // Example: <param name="android-class" value="x.Y"/> sets pluginClass to x.Y. onload
            // becomes true only when the value is exactly "true".
            if (paramType.equals("class") ||
                    paramType.equals("android-class")) {
                this.pluginClass = xml.getAttributeValue(null, "value");
            }
            else if (paramType.equals("onload")) {
                this.onload = "true".equals(xml.getAttributeValue(null, "value"));
            }
        }
    }

    public void handleEndTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (strNode.equals("plugin")) {
            // A plugin with no class param is saved with the empty class left by the previous
            // reset.
            PluginEntry entry = new PluginEntry(this.pluginName, this.pluginClass, this.onload);
            this.pluginEntries.add(entry);
            this.pluginName = "";
            this.pluginClass = "";
            this.insideFeature = false;
            this.onload = false;
        }
    }
}
