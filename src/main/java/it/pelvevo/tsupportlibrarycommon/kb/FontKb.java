package it.pelvevo.tsupportlibrarycommon.kb;

/**
 * Holds the app's typefaces, handed in once at start.
 */
public class FontKb
{
    private static final FontKb instance = new FontKb();

    private FontKbConfig config;

    public static FontKb getInstance() {
        return instance;
    }

    public void initialize(FontKbConfig config) {
        this.config = config;
    }

    public FontKbConfig getConfig() {
        return config;
    }
}
