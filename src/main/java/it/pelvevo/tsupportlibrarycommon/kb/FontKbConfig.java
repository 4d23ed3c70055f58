package it.pelvevo.tsupportlibrarycommon.kb;

import android.graphics.Typeface;

/**
 * The six typefaces of the app, in the order the app hands them in.
 */
public class FontKbConfig
{
    private final Typeface title;
    private final Typeface text;
    private final Typeface subtitle;
    private final Typeface button;
    private final Typeface header;
    private final Typeface body;

    public FontKbConfig(Typeface title, Typeface text, Typeface subtitle, Typeface button, Typeface header, Typeface body)
    {
        this.title = title;
        this.text = text;
        this.subtitle = subtitle;
        this.button = button;
        this.header = header;
        this.body = body;
    }
}
