/*
 * Robolectric test that feeds ConfigXmlParser a config document through Android's XmlPullParser
 * and checks each plugin entry it collects for name, class and onload.
 */
package com.melnevik.huiyunfu.h5container;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigXmlParserTest {

    /** One entry per plugin with its class (class or android-class) and onload; nothing carries over; params outside plugins are ignored. */
    @Test
    public void parsesPlugins() throws Exception {
        XmlPullParser xml = Xml.newPullParser();
        xml.setInput(new StringReader("<?xml version=\"1.0\"?><widget>"
                + "<feature name=\"Old\"><param name=\"class\" value=\"a.Old\"/></feature>"
                + "<plugin name=\"Bridge\"><param name=\"class\" value=\"a.Bridge\"/><param name=\"onload\" value=\"true\"/></plugin>"
                + "<plugin name=\"Pay\"><param name=\"android-class\" value=\"a.Pay\"/><param name=\"other\" value=\"x\"/></plugin>"
                + "<plugin name=\"Empty\"><param name=\"onload\" value=\"yes\"/></plugin></widget>"));
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(xml);
        List<PluginEntry> entries = parser.getPluginEntries();
        // The feature element produces no entry, so the three plugin elements give three entries,
        // in document order.
        assertEquals(3, entries.size());
        // Pay is read with the android-class param and gets onload false, because Bridge's true
        // does not carry over. Empty has no class param, so its class is the empty string, and its
        // onload value "yes" parses as false.
        String[][] expected = {{"Bridge", "a.Bridge", "true"}, {"Pay", "a.Pay", "false"}, {"Empty", "", "false"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], entries.get(i).pluginName);
            assertEquals(expected[i][1], entries.get(i).pluginClass);
            assertEquals(Boolean.parseBoolean(expected[i][2]), entries.get(i).onload);
        }
    }
}
