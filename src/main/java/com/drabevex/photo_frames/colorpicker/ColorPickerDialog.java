/*
 * Builds a single-choice dialog of eight fixed colours, each row a coloured square glyph followed
 * by the colour's name. The row whose colour equals the given current colour starts checked.
 * Tapping a row passes that colour to the listener and dismisses the dialog. The dialog is built
 * once in the constructor and only displayed by show().
 */
package com.drabevex.photo_frames.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;

/* Offers a list of colours, the current one checked; picking one reports it and closes. */
public class ColorPickerDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * COLORS and NAMES are parallel arrays: the same index gives a colour and its label, so both
     * must keep the same length and order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
    private static final String[] NAMES = {"Black", "White", "Red", "Yellow", "Green", "Cyan", "Blue", "Magenta"};

    private final AlertDialog dialog;

    public ColorPickerDialog(Context context, int currentColor, final OnColorSelectedListener listener) {
        CharSequence[] items = new CharSequence[COLORS.length];
        // -1 leaves no row checked when currentColor is none of the eight, for example a custom
        // shade.
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            SpannableString item = new SpannableString("\u25A0 " + NAMES[i]);
            // The span covers only character 0, the square glyph, so only the glyph takes the
            // colour and the name keeps the default text colour.
            item.setSpan(new ForegroundColorSpan(COLORS[i]), 0, 1, 0);
            items[i] = item;
            if (COLORS[i] == currentColor) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is the tapped row index, so row 2 reports Color.RED.
                        listener.onColorSelected(COLORS[which]);
                        dialogInterface.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
