/*
 * Fixed integer drawable resource identifiers for button text colour and radio states.
 */
package app.ui.radio.resources;

public final class RadioButtonDrawables {

    public static final int button_text_color = 2131230871;

    public final static int radio_checked = 2131231154;

    public final static int radio_unchecked = 2131231155;
}
