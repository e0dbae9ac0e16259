package com.melnevik.huiyunfu.h5container;

/**
 * Immutable record of one config.xml plugin. The parser passes "" when no param set a class.
 */
public class PluginEntry {

    /** plugin name */
    public final String pluginName;

    /** plugin class name */
    public final String pluginClass;

    /** Flag to set onload property. True to load plugin on startup of the application. */
    public final boolean onload;

    /**
     * @param service The plugin name
     * @param pluginClass The plugin class name
     * @param onload Set to load plugin on startup
     */
    public PluginEntry(String service, String pluginClass, boolean onload) {
        super();
        this.pluginName = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
