/*
 * Fixed integer colour resource identifiers for selected and unselected radio buttons.
 */
package app.ui.radio.resources;

public final class RadioButtonColors {

    public final static int radio_button_selected_color = 2131099818;

    public final static int radio_button_unselected_color = 2131099819;
}
