/*
 * Fixed integer dimension resource identifiers for radio button corner radius and stroke.
 */
package app.ui.radio.resources;

public final class RadioButtonDimens {

    public final static int radio_button_conner_radius = 2131165426;

    public final static int radio_button_stroke_border = 2131165427;
}
